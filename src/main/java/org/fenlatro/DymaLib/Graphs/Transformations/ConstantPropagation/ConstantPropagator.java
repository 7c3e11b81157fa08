package org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class ConstantPropagator {

    public ConstantPropagator(ConstantPropagatorOption arg0) {
    }

    public void transform(BaseGraph arg0) {
        
    }
}
