package org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes;

import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;

/**
 * A constant value; it has a single output, port 0.
 */
public class ConstantNode extends Ndata {

    public int value;

    public ConstantNode(int value) {
        super(NodeTypeV2.constant);
        this.value = value;
    }

    @Override
    public String toString() {
        return type + " " + value;
    }
}
