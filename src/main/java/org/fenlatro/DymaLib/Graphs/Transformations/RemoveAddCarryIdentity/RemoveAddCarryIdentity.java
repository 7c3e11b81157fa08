package org.fenlatro.DymaLib.Graphs.Transformations.RemoveAddCarryIdentity;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class RemoveAddCarryIdentity {

    public RemoveAddCarryIdentity() {
    }

    public void transform(BaseGraph arg0) {
        
    }
}
