package org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;

public class OperationNode extends Ndata {

    public int asmInstNumber;

    public static Ndata create(GraphOp arg0, Object arg1, Object arg2, int arg3) {
        return null;
    }
}
