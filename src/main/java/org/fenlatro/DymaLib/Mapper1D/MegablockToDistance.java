package org.fenlatro.DymaLib.Mapper1D;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.DependenciesV2.GraphDependencies;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;

public class MegablockToDistance {

    public MegablockToDistance(BaseGraphLatencies arg0, boolean arg1) {
    }

    public void addDependencies(DistanceGraph arg0, BaseGraph arg1, GraphDependencies arg2) {
        
    }

    public DistanceGraph getGraph(BaseGraph arg0, Object arg1) {
        return null;
    }
}
