/*
 * Tests for whether a graph operation is the memory load or the memory store.
 */
package org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties;

public class GraphOpUtils {

    public static boolean isLoad(GraphOp graphOp) {
        return graphOp == GraphOp.load;
    }

    public static boolean isStore(GraphOp graphOp) {
        return graphOp == GraphOp.store;
    }
}
