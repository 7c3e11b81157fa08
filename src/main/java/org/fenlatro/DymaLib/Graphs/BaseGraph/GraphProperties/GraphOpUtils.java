package org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties;

public class GraphOpUtils {

    public static boolean isLoad(GraphOp arg0) {
        return false;
    }

    public static boolean isStore(GraphOp arg0) {
        return false;
    }
}
