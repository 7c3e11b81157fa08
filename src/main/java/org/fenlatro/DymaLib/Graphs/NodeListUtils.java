package org.fenlatro.DymaLib.Graphs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ExitNode;

import pt.up.fe.specs.util.SpecsLogs;

public class NodeListUtils {


    /**
     * Gets the last exit node.
     * 
     * @param nodes
     * @return The exit node with the highest exit number in the given list of nodes. Null if no exit node is found.
     */
    @Deprecated
    public static BaseNode getLastExitNode(List<BaseNode> nodes) {

        BaseNode lastExitNode = null;
        // This stays null until the first exit is seen. Only a strictly greater exit number
        // replaces the current choice, so on a tie the earliest node is kept.
        Integer lastExitNodeNumber = null;

        for (BaseNode node : nodes) {

            if (node.getNodeInfo().type != NodeTypeV2.exit) {
                continue;
            }

            ExitNode exitInfo = NdataUtils.getExit(node);

            // Save first exit seen
            if (lastExitNodeNumber == null) {
                lastExitNode = node;
                lastExitNodeNumber = exitInfo.exitNumber;
                continue;
            }

            // If exit has a bigger exit number, use it instead
            if (exitInfo.exitNumber > lastExitNodeNumber) {
                lastExitNode = node;
                lastExitNodeNumber = exitInfo.exitNumber;
            }

        }

        return lastExitNode;
    }

    /**
     * 
     * @param nodes
     * @param nodeTypes
     * @return A list with the nodes whose type is one of the provided types.
     */
    public static List<BaseNode> getNodes(List<BaseNode> nodes, NodeTypeV2... nodeTypes) {

        List<BaseNode> collectedNodes = new ArrayList<>();
        // With no types given, EnumSet.copyOf of an empty list throws IllegalArgumentException, so
        // at least one type is required.
        Set<NodeTypeV2> typesSet = EnumSet.copyOf(Arrays.asList(nodeTypes));

        for (BaseNode node : nodes) {

            if (!typesSet.contains(node.getNodeInfo().type)) {
                continue;
            }

            collectedNodes.add(node);
        }

        return collectedNodes;
    }

    /**
     * 
     * @param nodes
     * @param nodeTypes
     * @return A list with the ids of the nodes whose type is one of the provided types.
     */
    public static List<String> getNodeIds(List<BaseNode> nodes, NodeTypeV2... nodeTypes) {

        List<String> collectedNodes = new ArrayList<>();
        // At least one type is required, as in getNodes, because copyOf throws on an empty list.
        Set<NodeTypeV2> typesSet = EnumSet.copyOf(Arrays.asList(nodeTypes));

        for (BaseNode node : nodes) {

            if (!typesSet.contains(node.getNodeInfo().type)) {
                continue;
            }

            collectedNodes.add(node.getId());
        }

        return collectedNodes;
    }

    /**
     * @return The first node with the given type.
     */
    public static BaseNode getFirstNode(List<BaseNode> nodes, NodeTypeV2 nodeType) {

        for (BaseNode node : nodes) {

            // A node whose type is null throws here.
            if (node.getNodeInfo().type.equals(nodeType)) {

                return node;
            }
        }

        // null is returned when no node has the type, including for an empty list.
        return null;
    }

    /**
     * @param nodes
     * @return A list with all live-in names.
     */
    public static List<String> getLiveins(List<BaseNode> nodes) {

        List<String> liveinNames = new ArrayList<>();
        List<BaseNode> liveins = NodeListUtils.getNodes(nodes, NodeTypeV2.livein);

        for (BaseNode liveinNode : liveins) {

            liveinNames.add(NdataUtils.getLivein(liveinNode).liveinName);
        }

        return liveinNames;
    }

    /**
     * 
     * TODO: assumes only a single exit
     * 
     * @param nodes
     * @return A list of <b>all live outs</b> in the graph.
     */
    @Deprecated
    public static List<String> getLiveouts(List<BaseNode> nodes) {

        List<String> liveoutsNames = new ArrayList<>();

        // Only the exit with the highest exit number is used. Liveouts feeding other exits are not
        // collected.
        BaseNode exitNode = getLastExitNode(nodes);

        if (exitNode == null) {
            SpecsLogs.getLogger().warning("Given list of nodes does not have an exit node.");
            return liveoutsNames;
        }


        List<Integer> liveoutIndexes = NodeUtils.getParentIndexes(exitNode, ConnectionType.liveout);

        for (Integer liveoutIndex : liveoutIndexes) {

            // Names come from the inputName of each liveout parent connection, in parent order.
            liveoutsNames.add(exitNode.getParentConnections().get(liveoutIndex).inputName);
        }

        return liveoutsNames;
    }

    /**
     * @param nodes
     * @return A list with the live-in names that do not have feedback.
     */
    public static List<String> getLiveinsWithoutFeedback(List<BaseNode> nodes) {

        List<String> liveinNames = new ArrayList<>();
        List<BaseNode> liveins = NodeListUtils.getNodes(nodes, NodeTypeV2.livein);

        for (BaseNode liveinNode : liveins) {

            int numFeedbackConnections = NodeUtils.getParentIndexes(liveinNode, ConnectionType.feedback).size();

            // A livein with exactly one feedback parent counts as fed back and is left out.
            if (numFeedbackConnections == 1) {
                continue;
            }

            // Several feedback parents are logged and also left out, so only liveins with no
            // feedback parent are returned.
            if (numFeedbackConnections > 1) {
                SpecsLogs.getLogger().warning("Livein node '" + liveinNode + "' has " + numFeedbackConnections + " feedback connections.");
                continue;
            }

            liveinNames.add(NdataUtils.getLivein(liveinNode).liveinName);
        }

        return liveinNames;
    }

}
