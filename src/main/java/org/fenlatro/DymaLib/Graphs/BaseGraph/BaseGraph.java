package org.fenlatro.DymaLib.Graphs.BaseGraph;

public class BaseGraph {

    public BaseGraph(String arg0) {
    }

    public NodeGraph getGraph() {
        return null;
    }

    public String getName() {
        return null;
    }

    public NodeCounter getNodeCounter() {
        return null;
    }

    public OutputInfo getOutputInfo() {
        return null;
    }
}
