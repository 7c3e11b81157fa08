package org.fenlatro.DymaLib.Graphs.BaseGraph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A node of a BaseGraph: an id, its information, and its parents and children. The connection data of the parents
 * (getParentConnections) and of the children (getChildrenConnections) are index-aligned with getParents and
 * getChildren.
 */
public class BaseNode {

    private final String id;
    private final Ndata nodeInfo;

    private final List<BaseNode> parents;
    private final List<Cdata> parentConnections;
    private final List<BaseNode> children;
    private final List<Cdata> childrenConnections;

    public BaseNode(String id, Ndata nodeInfo) {
        this.id = id;
        this.nodeInfo = nodeInfo;
        parents = new ArrayList<>();
        parentConnections = new ArrayList<>();
        children = new ArrayList<>();
        childrenConnections = new ArrayList<>();
    }

    /**
     * Connects this node to the given child; the child records this node as its parent, with the same connection data.
     */
    public void addChild(BaseNode child, Cdata connection) {
        children.add(child);
        childrenConnections.add(connection);
        child.parents.add(this);
        child.parentConnections.add(connection);
    }

    /**
     * Removes every connection between this node and the given node, on both ends.
     */
    void disconnect(BaseNode node) {
        for (int i = children.size() - 1; i >= 0; i--) {
            if (children.get(i) == node) {
                children.remove(i);
                childrenConnections.remove(i);
            }
        }
        for (int i = parents.size() - 1; i >= 0; i--) {
            if (parents.get(i) == node) {
                parents.remove(i);
                parentConnections.remove(i);
            }
        }
    }

    public BaseNode getChild(int index) {
        return children.get(index);
    }

    public List<BaseNode> getChildren() {
        return Collections.unmodifiableList(children);
    }

    public Cdata getChildrenConnection(int index) {
        return childrenConnections.get(index);
    }

    public List<Cdata> getChildrenConnections() {
        return Collections.unmodifiableList(childrenConnections);
    }

    public String getId() {
        return id;
    }

    public Ndata getNodeInfo() {
        return nodeInfo;
    }

    public List<Cdata> getParentConnections() {
        return Collections.unmodifiableList(parentConnections);
    }

    public List<BaseNode> getParents() {
        return Collections.unmodifiableList(parents);
    }

    @Override
    public String toString() {
        return id + " (" + nodeInfo + ")";
    }
}
