package org.fenlatro.DymaLib.Graphs.BaseGraph;

public class NodeCounter {

    public NodeCounter.Counters getCounters() {
        return null;
    }

    public String newNodeId(NodeTypeV2 arg0) {
        return null;
    }

    public static class Counters {
        public int getCount(NodeTypeV2 arg0) {
            return 0;
        }
    }
}
