package org.fenlatro.DymaLib.Weights;

import java.util.HashMap;
import java.util.Map;

/**
 * Latency of each graph operation, in lines (cycles) of the array, looked up by the operation's name
 * (GraphOp.getName()). An operation without an entry takes the default latency.
 */
public class LatencyTable {

    private final Map<String, Integer> weights;
    private final int defaultWeight;

    /**
     * The map is copied, so later changes to it do not reach the table.
     */
    public LatencyTable(Map<String, Integer> weights, int defaultWeight) {
        this.weights = new HashMap<>(weights);
        this.defaultWeight = defaultWeight;
    }

    public int getWeigth(String opName) {
        Integer weight = weights.get(opName);
        if (weight == null) {
            return defaultWeight;
        }

        return weight;
    }
}
