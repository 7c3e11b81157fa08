package org.fenlatro.DymaLib.Graphs.BaseGraph;

import java.util.List;

public class BaseNode {

    public void addChild(BaseNode arg0, Cdata arg1) {
        
    }

    public BaseNode getChild(int arg0) {
        return null;
    }

    public List<BaseNode> getChildren() {
        return null;
    }

    public Cdata getChildrenConnection(int arg0) {
        return null;
    }

    public List<Cdata> getChildrenConnections() {
        return null;
    }

    public String getId() {
        return null;
    }

    public Ndata getNodeInfo() {
        return null;
    }

    public List<Cdata> getParentConnections() {
        return null;
    }

    public List<BaseNode> getParents() {
        return null;
    }
}
