package org.fenlatro.DymaLib.Graphs.BaseGraph.Xml;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeCounter;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;

/**
 * A BaseGraph as plain data (for XML): its name, its nodes in order, its connections, the counts of its node counter
 * and its liveouts.
 * <p>
 * The connections are listed source by source, each source's in the order of its children; each also records its
 * position among the target's parents, so that both orders come back when the graph is rebuilt.
 */
public class BaseGraphSerializable {

    public String name;
    public List<NodeData> nodes = new ArrayList<>();
    public List<ConnectionData> connections = new ArrayList<>();
    public Map<NodeTypeV2, Integer> nodeCounts = new LinkedHashMap<>();
    public Map<String, String> outputSourceIds = new LinkedHashMap<>();
    public Map<String, Integer> outputIndexes = new LinkedHashMap<>();
    public Map<String, Object> constantOutput = new LinkedHashMap<>();

    public static class NodeData {
        public String id;
        public Ndata info;

        public NodeData(String id, Ndata info) {
            this.id = id;
            this.info = info;
        }
    }

    public static class ConnectionData {
        public String source;
        public String target;
        public Cdata data;
        /**
         * Position of this connection among the parents of the target.
         */
        public int targetPosition;

        public ConnectionData(String source, String target, Cdata data, int targetPosition) {
            this.source = source;
            this.target = target;
            this.data = data;
            this.targetPosition = targetPosition;
        }
    }

    public static BaseGraph fromSerializable(BaseGraphSerializable serializable) {
        BaseGraph baseGraph = new BaseGraph(serializable.name);

        for (NodeData node : serializable.nodes) {
            baseGraph.getGraph().addNode(node.id, node.info);
        }

        // Adds, round after round, every connection that is next both among its source's children and among its
        // target's parents
        List<ConnectionData> pending = new ArrayList<>(serializable.connections);
        while (!pending.isEmpty()) {
            List<ConnectionData> stillPending = new ArrayList<>();
            List<String> blockedSources = new ArrayList<>();
            for (ConnectionData connection : pending) {
                BaseNode target = baseGraph.getGraph().getNode(connection.target);
                if (blockedSources.contains(connection.source)
                        || target.getParents().size() != connection.targetPosition) {
                    blockedSources.add(connection.source);
                    stillPending.add(connection);
                    continue;
                }
                baseGraph.getGraph().addConnection(connection.source, connection.target, connection.data);
            }

            if (stillPending.size() == pending.size()) {
                throw new IllegalArgumentException("The connection positions of graph '" + serializable.name
                        + "' do not fit together");
            }
            pending = stillPending;
        }

        NodeCounter.Counters counters = baseGraph.getNodeCounter().getCounters();
        for (Map.Entry<NodeTypeV2, Integer> count : serializable.nodeCounts.entrySet()) {
            counters.setCount(count.getKey(), count.getValue());
        }

        baseGraph.getOutputInfo().outputSourceIds.putAll(serializable.outputSourceIds);
        baseGraph.getOutputInfo().outputIndexes.putAll(serializable.outputIndexes);
        baseGraph.getOutputInfo().constantOutput.putAll(serializable.constantOutput);

        return baseGraph;
    }

    public static BaseGraphSerializable toSerializable(BaseGraph baseGraph) {
        BaseGraphSerializable serializable = new BaseGraphSerializable();
        serializable.name = baseGraph.getName();

        for (BaseNode node : baseGraph.getGraph().getNodeList()) {
            serializable.nodes.add(new NodeData(node.getId(), node.getNodeInfo()));

            for (int i = 0; i < node.getChildren().size(); i++) {
                BaseNode child = node.getChild(i);
                Cdata data = node.getChildrenConnection(i);
                int targetPosition = getParentPosition(child, node, data, countEarlier(node, i));
                serializable.connections.add(new ConnectionData(node.getId(), child.getId(), data, targetPosition));
            }
        }

        for (NodeTypeV2 type : NodeTypeV2.values()) {
            serializable.nodeCounts.put(type, baseGraph.getNodeCounter().getCounters().getCount(type));
        }

        serializable.outputSourceIds.putAll(baseGraph.getOutputInfo().outputSourceIds);
        serializable.outputIndexes.putAll(baseGraph.getOutputInfo().outputIndexes);
        serializable.constantOutput.putAll(baseGraph.getOutputInfo().constantOutput);

        return serializable;
    }

    /**
     * @return how many children of the node before position 'index' are the same child with the same connection data
     */
    private static int countEarlier(BaseNode node, int index) {
        int count = 0;
        for (int j = 0; j < index; j++) {
            if (node.getChild(j) == node.getChild(index)
                    && node.getChildrenConnection(j) == node.getChildrenConnection(index)) {
                count++;
            }
        }
        return count;
    }

    /**
     * @return the position among the parents of the child of the given parent with the given connection data, skipping
     *         'skip' earlier matches
     */
    private static int getParentPosition(BaseNode child, BaseNode parent, Cdata data, int skip) {
        for (int k = 0; k < child.getParents().size(); k++) {
            if (child.getParents().get(k) != parent || child.getParentConnections().get(k) != data) {
                continue;
            }
            if (skip == 0) {
                return k;
            }
            skip--;
        }
        throw new IllegalStateException("Node '" + child.getId() + "' does not list '" + parent.getId()
                + "' as its parent");
    }
}
