package org.fenlatro.DymaLib.Mapper1D.Placer;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;

public class DistanceGraphInCgra1D {

    public DistanceGraphInCgra1D() {
    }

    public void rearrange(BaseGraph arg0, DistanceGraph arg1, CgraRow arg2) {
        
    }
}
