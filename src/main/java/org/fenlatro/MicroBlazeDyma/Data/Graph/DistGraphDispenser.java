package org.fenlatro.MicroBlazeDyma.Data.Graph;

import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;

public class DistGraphDispenser {

    public DistanceGraph getDistGraph(String arg0) {
        return null;
    }
}
