package org.fenlatro.DymaLib.Graphs.MegablockGraph.Validation;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class GraphValidator {

    public GraphValidator() {
    }

    public boolean validate(BaseGraph arg0) {
        return false;
    }
}
