package org.fenlatro.DymaLib.Graphs.Transformations.MulToMux;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.DataType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ConstantNode;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.Transformations.TransformationUtils;

/**
 * Turns each multiplication (GraphOp.mul) by a value that can only be 0 or 1 into a multiplexer:
 * mux(value, 0, other operand) gives 0 when the value is 0 and the other operand when it is 1.
 * A value can only be 0 or 1 when it is a constant 0 or 1, a bit output (a carry or a branch
 * compare), the result of a pattern or floating-point compare, an and with the constant 1, or a
 * logical shift right by the constant 31.
 */
public class MulToMux {

    public MulToMux() {
    }

    public void transform(BaseGraph baseGraph) {
        for (BaseNode node : BaseGraphUtils.getNodes(baseGraph, NodeTypeV2.operation)) {
            if (NdataUtils.getGraphOp(node) != GraphOp.mul) {
                continue;
            }

            int selectorPort;
            if (isZeroOrOne(node, 0)) {
                selectorPort = 0;
            } else if (isZeroOrOne(node, 1)) {
                selectorPort = 1;
            } else {
                continue;
            }

            // port 1 when port 0 is zero, port 2 otherwise
            BaseNode mux = TransformationUtils.addOperationLike(baseGraph, node, GraphOp.mux);
            TransformationUtils.copyInput(baseGraph, node, selectorPort, mux, 0);
            BaseGraphUtils.addConstantData(baseGraph, mux.getId(), 1, new ConstantNode(0));
            TransformationUtils.copyInput(baseGraph, node, 1 - selectorPort, mux, 2);
            TransformationUtils.replaceNode(baseGraph, node, mux);
        }
    }

    /**
     * @return true if the value on the given input port of the node can only be 0 or 1
     */
    private static boolean isZeroOrOne(BaseNode node, int inputIndex) {
        BaseNode source = TransformationUtils.getInput(node, inputIndex);
        if (source == null) {
            return false;
        }

        NodeTypeV2 sourceType = source.getNodeInfo().type;
        if (sourceType == NodeTypeV2.constant) {
            int value = NdataUtils.getConstant(source).value;
            return value == 0 || value == 1;
        }
        if (sourceType != NodeTypeV2.operation) {
            return false;
        }

        GraphOp sourceOp = NdataUtils.getGraphOp(source);
        int outputIndex = TransformationUtils.getInputOutputIndex(node, inputIndex);
        if (sourceOp.getOutputTypes().get(outputIndex) == DataType.bit) {
            return true;
        }

        switch (sourceOp) {
        case pcmpeq:
        case pcmpne:
        case fcmpeq:
        case fcmpge:
        case fcmpgt:
        case fcmple:
        case fcmplt:
        case fcmpne:
        case fcmpun:
            return true;
        case and:
            return isConstant(source, 0, 1) || isConstant(source, 1, 1);
        case bsrl:
            return isConstant(source, 1, 31);
        default:
            return false;
        }
    }

    private static boolean isConstant(BaseNode node, int inputIndex, int value) {
        Integer constant = TransformationUtils.getConstantInput(node, inputIndex);
        return constant != null && constant == value;
    }
}
