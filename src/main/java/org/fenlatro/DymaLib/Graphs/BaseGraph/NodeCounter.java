package org.fenlatro.DymaLib.Graphs.BaseGraph;

import java.util.EnumMap;
import java.util.Map;

/**
 * Gives the ids of the new nodes of a graph. Each node type is counted on its own: the ids of a type are its name
 * followed by the count of nodes of that type given before it ("operation_0", "operation_1", "constant_0", ...).
 */
public class NodeCounter {

    private final Counters counters;

    public NodeCounter() {
        counters = new Counters();
    }

    public NodeCounter.Counters getCounters() {
        return counters;
    }

    /**
     * @return a new id for a node of the given type; the count of that type goes up by one
     */
    public String newNodeId(NodeTypeV2 type) {
        int count = counters.getCount(type);
        counters.setCount(type, count + 1);
        return type.name() + "_" + count;
    }

    /**
     * How many ids each node type has been given.
     */
    public static class Counters {

        private final Map<NodeTypeV2, Integer> counts = new EnumMap<>(NodeTypeV2.class);

        public int getCount(NodeTypeV2 type) {
            return counts.getOrDefault(type, 0);
        }

        public void setCount(NodeTypeV2 type, int count) {
            counts.put(type, count);
        }
    }
}
