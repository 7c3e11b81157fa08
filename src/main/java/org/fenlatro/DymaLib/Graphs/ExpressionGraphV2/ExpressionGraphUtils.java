package org.fenlatro.DymaLib.Graphs.ExpressionGraphV2;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class ExpressionGraphUtils {

    public static BaseGraph getMergedLiveinsStreamer(BaseGraph arg0) {
        return null;
    }
}
