package org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes;

import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;

/**
 * The value a register (liveinName, e.g. "r3") has when the megablock starts; it has a single output, port 0.
 */
public class LiveinNode extends Ndata {

    public String liveinName;

    public LiveinNode(String liveinName) {
        super(NodeTypeV2.livein);
        this.liveinName = liveinName;
    }

    @Override
    public String toString() {
        return type + " " + liveinName;
    }
}
