package org.fenlatro.DymaLib.Graphs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.DataType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ConstantNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.OperationNode;

import pt.up.fe.specs.util.SpecsLogs;

/**
 * Methods to use on BaseGraph remain in that class. This class contains multi-purpose methods to use on BaseGraphs.
 * 
 * 
 */
public class BaseGraphUtils {

    @Deprecated
    public static BaseNode getLastExitNode(BaseGraph baseGraph) {
        return NodeListUtils.getLastExitNode(baseGraph.getGraph().getNodeList());
    }

    public static List<BaseNode> getNodes(BaseGraph baseGraph, NodeTypeV2... nodeTypes) {
        return NodeListUtils.getNodes(baseGraph.getGraph().getNodeList(), nodeTypes);
    }

    public static List<String> getNodeIds(BaseGraph baseGraph, NodeTypeV2... nodeTypes) {
        return NodeListUtils.getNodeIds(baseGraph.getGraph().getNodeList(), nodeTypes);
    }

    public static BaseNode getFirstNode(BaseGraph baseGraph, NodeTypeV2 nodeType) {
        return NodeListUtils.getFirstNode(baseGraph.getGraph().getNodeList(), nodeType);
    }

    public static List<String> getLiveins(BaseGraph baseGraph) {
        return NodeListUtils.getLiveins(baseGraph.getGraph().getNodeList());
    }

    /**
     * @return A list with all the liveout names, concatenating the operation-based liveouts, and the constant-based liveouts.
     */
    public static List<String> getLiveoutNames(BaseGraph baseGraph) {

        List<String> liveoutNames = new ArrayList<>();

        // Operation-based names come first, then constant-based ones. A name that is a key in both
        // maps appears twice.
        liveoutNames.addAll(getOpLiveoutNames(baseGraph));

        liveoutNames.addAll(getConstantLiveoutNames(baseGraph));

        return liveoutNames;
    }

    public static List<String> getOpLiveoutNames(BaseGraph baseGraph) {
        List<String> liveoutNames = new ArrayList<>();

        // The key set is copied into a new list, so callers can change the result without touching
        // outputInfo. The order follows the map's iteration order.
        liveoutNames.addAll(baseGraph.getOutputInfo().outputSourceIds.keySet());

        return liveoutNames;
    }

    public static List<String> getConstantLiveoutNames(BaseGraph baseGraph) {
        List<String> liveoutNames = new ArrayList<>();

        liveoutNames.addAll(baseGraph.getOutputInfo().constantOutput.keySet());

        return liveoutNames;
    }

    @Deprecated
    public static List<String> getLiveouts(BaseGraph baseGraph) {
        return NodeListUtils.getLiveouts(baseGraph.getGraph().getNodeList());
    }

    public static List<String> getLiveinsWithoutFeedback(BaseGraph baseGraph) {
        return NodeListUtils.getLiveinsWithoutFeedback(baseGraph.getGraph().getNodeList());
    }

    /**
     * Adds a constant that gives liveouts, and connects it to the child.
     * 
     * @param baseGraph
     * @param childId
     * @param childLiveoutReg
     * @param constantNode
     * @return The ID of the new constant node
     */
    public static String addConstantLiveOut(BaseGraph baseGraph, String childId, String childLiveoutReg, ConstantNode constantNode) {

        // Add constant node to the graph
        String constantId = baseGraph.getNodeCounter().newNodeId(NodeTypeV2.constant);
        // The id comes from the graph's own node counter.
        baseGraph.getGraph().addNode(constantId, constantNode);

        // Connect constant to its child
        Cdata liveoutConn = Cdata.newLiveoutConnection(null, childLiveoutReg);
        baseGraph.getGraph().addConnection(constantId, childId, liveoutConn);

        return constantId;
    }

    /**
     * Adds a new constant that gives data, and connects it to the child
     * 
     * @param baseGraph
     * @param childId
     * @param childInputIndex
     * @param constantNode
     * @return The ID of the new constant node
     */
    public static String addConstantData(BaseGraph baseGraph, String childId, int childInputIndex, ConstantNode constantNode) {

        // Add constant node to the graph
        String constantId = baseGraph.getNodeCounter().newNodeId(NodeTypeV2.constant);
        baseGraph.getGraph().addNode(constantId, constantNode);

        // Connect constant to its child
        Cdata dataConn = Cdata.newDataConnection(childInputIndex, 0);
        baseGraph.getGraph().addConnection(constantId, childId, dataConn);

        return constantId;
    }

    /**
     * Given an exit index, returns the id of that exit node.
     * <p>
     * 
     * @param baseGraph
     * @param exitIndex
     * @return The id of the exit node (null if the exit index was not found).
     */
    public static String getExitNodeId(BaseGraph baseGraph, int exitIndex) {
        // Find all nodes
        for (BaseNode node : baseGraph.getGraph().getNodeList()) {

            // Only operation nodes are matched against exitIndex. The exit node is reached through
            // the matching operation's control child.
            if (node.getNodeInfo().type != NodeTypeV2.operation) {
                continue;
            }

            // Get the index of the desired exit node
            OperationNode opInfo = NdataUtils.getOp(node);

            // The first operation whose asmInstNumber equals exitIndex decides the result. Later
            // operations with the same number are never looked at.
            if (opInfo.asmInstNumber == exitIndex) {

                // Has the given index, get the single control connection
                List<Integer> controlIndexes = NodeUtils.getChildrenIndexes(node, ConnectionType.control);

                // Only a null result counts as missing. When there are several control children,
                // the first one is used.
                if (controlIndexes == null) {
                    SpecsLogs.getLogger().warning("Could not find " + ConnectionType.control + " connection in node '" + node + "'.");
                    return null;
                }

                return node.getChildren().get(controlIndexes.get(0)).getId();

            }

        }

        // This is reached only when no operation has the given number. Callers must handle the
        // null.
        SpecsLogs.getLogger().warning("Could not find operation node with value '" + exitIndex + "'.");
        return null;
    }

    /**
     * Checks if all the exit nodes have only one control input.
     * 
     * @param baseGraph
     * @return True if all the exit nodes have only one control connection, false otherwise.
     */
    public static boolean checkExitNodesHaveOneControl(BaseGraph baseGraph) {

        List<BaseNode> exitNodes = BaseGraphUtils.getNodes(baseGraph, NodeTypeV2.exit);

        for (BaseNode exitNode : exitNodes) {

            List<Integer> controlIndexes = NodeUtils.getParentIndexes(exitNode, ConnectionType.control);

            // Zero control parents also make this return false, not only several.
            if (controlIndexes.size() != 1) {
                SpecsLogs.getLogger().warning("Exit Node has more than one control.");
                return false;
            }
        }

        return true;
    }


    /**
     * 
     * <p>
     * Adds a copy of the given node to the given graph. The copy will not have connections.
     * <p>
     * The ID of the node is kept (there is but a single counter for the graph).
     * 
     * @param node
     * @param baseGraph
     * @return A new node with the same information as the given node, but without connections.
     */
    public static BaseNode addCopyOfNode(BaseNode node, BaseGraph baseGraph) {

        // The existing id is reused instead of asking the node counter for a new one, so the id
        // must not already be in use in this graph.
        return baseGraph.getGraph().addNode(node.getId(), node.getNodeInfo());
    }

    /**
     * 
     * <p>
     * Adds a new operation to the given BaseGraph.
     * 
     * @param baseGraph
     * @param graphOp
     * @return The id of the node created to represent the operation.
     */
    public static String addOperation(BaseGraph baseGraph, GraphOp graphOp) {

        // Get the current number of operations
        int nodeNumber = baseGraph.getNodeCounter().getCounters().getCount(NodeTypeV2.operation);

        // Get the id of the new operation
        String operationId = baseGraph.getNodeCounter().newNodeId(NodeTypeV2.operation);

        // Create the operation
        Ndata nodeInfo = OperationNode.create(graphOp, null, null, nodeNumber);

        // Add the new operation to the graph
        baseGraph.getGraph().addNode(operationId, nodeInfo);

        return operationId;
    }


    /**
     * Copies all the outputs of the source node to the target node.
     * <p>
     * Does not change the graph's outputInfo.
     * <p>
     * For now, assumes that the outputs of both sources have the same output type.
     * 
     * @param sourceNode
     * @param targetNode
     * @param baseGraph
     */
    public static void copyNodeOutputs(BaseNode sourceNode, BaseNode targetNode, BaseGraph baseGraph) {

        // Get the outputs of the source node

        // This implementation assumes it has the same output
        Set<Integer> usedOutputs = NodeUtils.getUsedOutputs(sourceNode, baseGraph.getOutputInfo());

        GraphOp sourceOp = NdataUtils.getGraphOp(sourceNode);
        GraphOp targetOp = NdataUtils.getGraphOp(targetNode);
        // Warn if the target node output type differs from the source node output type
        for (Integer outputIndex : usedOutputs) {
            // A type mismatch only logs a warning, and the children are still copied. An output
            // index past the end of the target op's type list throws.
            DataType sourceType = sourceOp.getOutputTypes().get(outputIndex);
            DataType targetType = targetOp.getOutputTypes().get(outputIndex);
            if (targetType != sourceType) {
                SpecsLogs.getLogger().warning("Case not defined: are types '" + sourceType + "' and '" + targetType + "' compatible?");
            }
        }

        // Copy all children
        for (int i = 0; i < sourceNode.getChildren().size(); i++) {

            // The same connection data is reused for each child. The source keeps its own
            // children, and outputInfo is not updated.
            targetNode.addChild(sourceNode.getChild(i), sourceNode.getChildrenConnection(i));
        }
    }

    /**
     * 
     * @param baseGraph
     * @param index
     * @param nodeTypeV2
     * @return The index before 'index' of the target node, null otherwise.
     */
    public static Integer getFirstIndexBefore(BaseGraph baseGraph, Integer index, NodeTypeV2... nodeTypeV2) {

        // noneOf plus addAll accepts an empty vararg, where EnumSet.copyOf of an empty list would
        // throw.
        Set<NodeTypeV2> nodeTypes = EnumSet.noneOf(NodeTypeV2.class);
        nodeTypes.addAll(Arrays.asList(nodeTypeV2));

        // The scan starts at index - 1, so the node at index itself is never matched. An index of
        // 0 returns null, and a null index throws on unboxing.
        for (int i = index - 1; i >= 0; i--) {

            BaseNode node = baseGraph.getGraph().getNodeList().get(i);

            if (nodeTypes.contains(node.getNodeInfo().type)) {
                return i;
            }
        }

        return null;
    }

    public static int getPreviousNodeIndex(BaseGraph mbGraph, int opNodeIndex, NodeTypeV2 nodeType) {
        // This is the same backward scan for a single type, but it returns -1 instead of null when
        // nothing matches.
        for (int i = opNodeIndex - 1; i >= 0; i--) {
            BaseNode node = mbGraph.getGraph().getNodeList().get(i);

            if (node.getNodeInfo().type == nodeType) {
                return i;
            }
        }

        return -1;
    }

}
