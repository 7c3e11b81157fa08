package org.fenlatro.DymaLib.Graphs.BaseGraph;

/**
 * The information a node of a BaseGraph holds. Each kind of node (see the Nodes package) extends this class.
 */
public class Ndata {

    public NodeTypeV2 type;

    protected Ndata(NodeTypeV2 type) {
        this.type = type;
    }

    @Override
    public String toString() {
        return type.toString();
    }
}
