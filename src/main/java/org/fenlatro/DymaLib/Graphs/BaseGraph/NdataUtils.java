package org.fenlatro.DymaLib.Graphs.BaseGraph;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ConstantNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ExitNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.LiveinNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.OperationNode;

/**
 * The information of a node as the kind of node it is. Each method throws a ClassCastException when the node is of
 * another kind.
 */
public class NdataUtils {

    public static ConstantNode getConstant(BaseNode node) {
        return (ConstantNode) node.getNodeInfo();
    }

    public static ExitNode getExit(BaseNode node) {
        return (ExitNode) node.getNodeInfo();
    }

    public static GraphOp getGraphOp(BaseNode node) {
        return getOp(node).graphOp;
    }

    public static LiveinNode getLivein(BaseNode node) {
        return (LiveinNode) node.getNodeInfo();
    }

    public static OperationNode getOp(BaseNode node) {
        return (OperationNode) node.getNodeInfo();
    }
}
