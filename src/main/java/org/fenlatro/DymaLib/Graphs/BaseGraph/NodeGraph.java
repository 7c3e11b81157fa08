package org.fenlatro.DymaLib.Graphs.BaseGraph;

import java.util.List;

public class NodeGraph {

    public void addConnection(String arg0, String arg1, Cdata arg2) {
        
    }

    public BaseNode addNode(String arg0, Ndata arg1) {
        return null;
    }

    public BaseNode getNode(String arg0) {
        return null;
    }

    public List<BaseNode> getNodeList() {
        return null;
    }

    public void remove(String arg0) {
        
    }
}
