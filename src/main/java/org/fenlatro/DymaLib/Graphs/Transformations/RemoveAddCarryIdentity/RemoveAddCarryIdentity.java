package org.fenlatro.DymaLib.Graphs.Transformations.RemoveAddCarryIdentity;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.NodeUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.Transformations.TransformationUtils;

/**
 * Turns each add of zero with no carry into a wire (GraphOp.pass) that gives the other operand: an
 * add with a constant 0 on port 0 or 1, no carry-in or a constant 0 carry-in (port 2), and a
 * carry-out (output 1) that nothing uses.
 */
public class RemoveAddCarryIdentity {

    public RemoveAddCarryIdentity() {
    }

    public void transform(BaseGraph baseGraph) {
        for (BaseNode node : BaseGraphUtils.getNodes(baseGraph, NodeTypeV2.operation)) {
            if (NdataUtils.getGraphOp(node) != GraphOp.add) {
                continue;
            }

            Integer operandPort = getOtherOperand(node);
            if (operandPort == null) {
                continue;
            }

            if (TransformationUtils.getInput(node, 2) != null && !isZero(TransformationUtils.getConstantInput(node, 2))) {
                continue;
            }

            if (NodeUtils.getUsedOutputs(node, baseGraph.getOutputInfo()).contains(1)) {
                continue;
            }

            BaseNode wire = TransformationUtils.addOperationLike(baseGraph, node, GraphOp.pass);
            TransformationUtils.copyInput(baseGraph, node, operandPort, wire, 0);
            TransformationUtils.replaceNode(baseGraph, node, wire);
        }
    }

    /**
     * @return the port of the operand added to a constant 0, or null if neither operand is 0
     */
    private static Integer getOtherOperand(BaseNode node) {
        if (TransformationUtils.getInput(node, 0) == null || TransformationUtils.getInput(node, 1) == null) {
            return null;
        }
        if (isZero(TransformationUtils.getConstantInput(node, 1))) {
            return 0;
        }
        if (isZero(TransformationUtils.getConstantInput(node, 0))) {
            return 1;
        }

        return null;
    }

    private static boolean isZero(Integer constant) {
        return constant != null && constant == 0;
    }
}
