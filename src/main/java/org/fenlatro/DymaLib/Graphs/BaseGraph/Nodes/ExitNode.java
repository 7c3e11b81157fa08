package org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes;

import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;

/**
 * A way out of the megablock: taken when its control parent says so, with the values of its liveout parents.
 */
public class ExitNode extends Ndata {

    public int exitNumber;

    public ExitNode(int exitNumber) {
        super(NodeTypeV2.exit);
        this.exitNumber = exitNumber;
    }

    @Override
    public String toString() {
        return type + " " + exitNumber;
    }
}
