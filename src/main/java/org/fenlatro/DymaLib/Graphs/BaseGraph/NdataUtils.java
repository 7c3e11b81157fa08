package org.fenlatro.DymaLib.Graphs.BaseGraph;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ExitNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.LiveinNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.OperationNode;

public class NdataUtils {

    public static ExitNode getExit(BaseNode arg0) {
        return null;
    }

    public static GraphOp getGraphOp(BaseNode arg0) {
        return null;
    }

    public static LiveinNode getLivein(BaseNode arg0) {
        return null;
    }

    public static OperationNode getOp(BaseNode arg0) {
        return null;
    }
}
