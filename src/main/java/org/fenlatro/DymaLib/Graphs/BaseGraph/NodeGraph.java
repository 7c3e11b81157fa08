package org.fenlatro.DymaLib.Graphs.BaseGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The nodes of a BaseGraph, kept in the order they were added, and the connections between them.
 */
public class NodeGraph {

    private final List<BaseNode> nodeList;
    private final Map<String, BaseNode> nodes;

    public NodeGraph() {
        nodeList = new ArrayList<>();
        nodes = new HashMap<>();
    }

    /**
     * Connects the output of the source node to the target node.
     */
    public void addConnection(String sourceId, String targetId, Cdata connection) {
        getExistingNode(sourceId).addChild(getExistingNode(targetId), connection);
    }

    /**
     * Adds a node without connections at the end of the node list.
     * 
     * @return the new node
     */
    public BaseNode addNode(String id, Ndata nodeInfo) {
        if (nodes.containsKey(id)) {
            throw new IllegalArgumentException("Node id '" + id + "' is already in use");
        }

        BaseNode node = new BaseNode(id, nodeInfo);
        nodeList.add(node);
        nodes.put(id, node);
        return node;
    }

    /**
     * @return the node with the given id, or null if there is none
     */
    public BaseNode getNode(String id) {
        return nodes.get(id);
    }

    /**
     * @return the nodes in the order they were added
     */
    public List<BaseNode> getNodeList() {
        return Collections.unmodifiableList(nodeList);
    }

    /**
     * Removes the node with the given id and every connection from and to it. Nothing happens when there is no such
     * node.
     */
    public void remove(String id) {
        BaseNode node = nodes.remove(id);
        if (node == null) {
            return;
        }

        nodeList.remove(node);
        for (BaseNode parent : new ArrayList<>(node.getParents())) {
            parent.disconnect(node);
        }
        for (BaseNode child : new ArrayList<>(node.getChildren())) {
            child.disconnect(node);
        }
    }

    private BaseNode getExistingNode(String id) {
        BaseNode node = nodes.get(id);
        if (node == null) {
            throw new IllegalArgumentException("No node with id '" + id + "'");
        }
        return node;
    }
}
