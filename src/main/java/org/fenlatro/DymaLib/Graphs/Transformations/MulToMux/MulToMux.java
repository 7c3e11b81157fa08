package org.fenlatro.DymaLib.Graphs.Transformations.MulToMux;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class MulToMux {

    public MulToMux() {
    }

    public void transform(BaseGraph arg0) {
        
    }
}
