package org.fenlatro.DymaLib.Graphs.BaseGraph;

/**
 * The data-flow graph of a megablock: its name, its nodes and their connections, the counter that gives the ids of new
 * nodes, and its liveouts.
 */
public class BaseGraph {

    private final String name;
    private final NodeGraph graph;
    private final NodeCounter nodeCounter;
    private final OutputInfo outputInfo;

    public BaseGraph(String name) {
        this.name = name;
        graph = new NodeGraph();
        nodeCounter = new NodeCounter();
        outputInfo = new OutputInfo();
    }

    public NodeGraph getGraph() {
        return graph;
    }

    public String getName() {
        return name;
    }

    public NodeCounter getNodeCounter() {
        return nodeCounter;
    }

    public OutputInfo getOutputInfo() {
        return outputInfo;
    }

    @Override
    public String toString() {
        return name + " " + graph.getNodeList();
    }
}
