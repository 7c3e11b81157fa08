package org.fenlatro.DymaLib.Graphs.BaseGraph.DependenciesV2;

public class GraphDependencies {

}
