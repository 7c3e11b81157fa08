package org.fenlatro.DymaLib.Graphs.Transformations;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.OperationNode;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.NodeUtils;

/**
 * What the graph transformations share: reading the inputs of an operation and putting a new
 * operation in the place of an old one.
 */
public class TransformationUtils {

    /**
     * @return the parent connected to the given input port of the node, or null if none is
     */
    public static BaseNode getInput(BaseNode node, int inputIndex) {
        Integer parentIndex = NodeUtils.getParentIndex(node, inputIndex);
        if (parentIndex == null) {
            return null;
        }

        return node.getParents().get(parentIndex);
    }

    /**
     * @return the output port of the parent connected to the given input port (the input must be
     *         connected)
     */
    public static int getInputOutputIndex(BaseNode node, int inputIndex) {
        return node.getParentConnections().get(NodeUtils.getParentIndex(node, inputIndex)).outputIndex;
    }

    /**
     * @return the value of the constant connected to the given input port, or null if the port is
     *         not fed by a constant
     */
    public static Integer getConstantInput(BaseNode node, int inputIndex) {
        BaseNode input = getInput(node, inputIndex);
        if (input == null || input.getNodeInfo().type != NodeTypeV2.constant) {
            return null;
        }

        return NdataUtils.getConstant(input).value;
    }

    /**
     * @return true if the node has data inputs and all of them are constants
     */
    public static boolean hasOnlyConstantInputs(BaseNode node) {
        List<Integer> dataParents = NodeUtils.getParentIndexes(node, ConnectionType.data);
        if (dataParents.isEmpty()) {
            return false;
        }

        for (Integer parentIndex : dataParents) {
            if (node.getParents().get(parentIndex).getNodeInfo().type != NodeTypeV2.constant) {
                return false;
            }
        }

        return true;
    }

    /**
     * Adds an operation that comes from the same assembly instruction as the given operation.
     * 
     * @return the new node, without connections
     */
    public static BaseNode addOperationLike(BaseGraph baseGraph, BaseNode oldNode, GraphOp graphOp) {
        String newId = BaseGraphUtils.addOperation(baseGraph, graphOp);
        BaseNode newNode = baseGraph.getGraph().getNode(newId);

        OperationNode oldOp = NdataUtils.getOp(oldNode);
        OperationNode newOp = NdataUtils.getOp(newNode);
        newOp.asmInstruction = oldOp.asmInstruction;
        newOp.address = oldOp.address;
        newOp.asmInstNumber = oldOp.asmInstNumber;

        return newNode;
    }

    /**
     * Connects the source of the given input port of fromNode to an input port of toNode.
     */
    public static void copyInput(BaseGraph baseGraph, BaseNode fromNode, int fromInput, BaseNode toNode,
            int toInput) {
        BaseNode source = getInput(fromNode, fromInput);
        int outputIndex = getInputOutputIndex(fromNode, fromInput);
        baseGraph.getGraph().addConnection(source.getId(), toNode.getId(), Cdata.newDataConnection(toInput, outputIndex));
    }

    /**
     * The new node takes over the outputs of the old one (children and liveouts, with the same
     * output ports), then the old node is removed, together with the constants that fed only it.
     */
    public static void replaceNode(BaseGraph baseGraph, BaseNode oldNode, BaseNode newNode) {
        BaseGraphUtils.copyNodeOutputs(oldNode, newNode, baseGraph);

        for (Map.Entry<String, String> output : baseGraph.getOutputInfo().outputSourceIds.entrySet()) {
            if (output.getValue().equals(oldNode.getId())) {
                output.setValue(newNode.getId());
            }
        }

        removeNode(baseGraph, oldNode);
    }

    /**
     * Removes the node, and then each constant that fed it and feeds nothing else.
     */
    public static void removeNode(BaseGraph baseGraph, BaseNode node) {
        List<BaseNode> parents = new ArrayList<>(node.getParents());
        baseGraph.getGraph().remove(node.getId());

        for (BaseNode parent : parents) {
            if (parent.getNodeInfo().type == NodeTypeV2.constant && parent.getChildren().isEmpty()) {
                baseGraph.getGraph().remove(parent.getId());
            }
        }
    }
}
