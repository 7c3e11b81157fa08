package org.fenlatro.DymaLib.Mapper1D.DistanceGraph;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The operations of a graph placed on the lines of a 1D array. Each node has a level (the line it
 * runs in) and a latency (how many lines its result takes). A node may only run once the results
 * of the nodes it depends on are done: its level is at least each input's level plus that input's
 * latency.
 */
public class DistanceGraph {

    // Node ids in the order they were added
    private final List<String> nodeIds = new ArrayList<>();
    private final Map<String, Integer> latencies = new HashMap<>();
    private final Map<String, Integer> levels = new HashMap<>();
    private final Map<String, Set<String>> inputs = new HashMap<>();

    /**
     * Adds a node at level 0.
     */
    public void addNode(String nodeId, int latency) {
        nodeIds.add(nodeId);
        latencies.put(nodeId, latency);
        levels.put(nodeId, 0);
        inputs.put(nodeId, new LinkedHashSet<>());
    }

    /**
     * The node targetId depends on the node sourceId (a data connection or an ordering edge).
     * Levels are only changed by updateLevels.
     */
    public void addEdge(String sourceId, String targetId) {
        inputs.get(targetId).add(sourceId);
    }

    public boolean hasNode(String nodeId) {
        return latencies.containsKey(nodeId);
    }

    /**
     * Sets every node to its earliest level: the line right after the results of all its inputs.
     * 
     * @throws IllegalStateException if the edges form a cycle
     */
    public void updateLevels() {
        for (String nodeId : getTopologicalOrder()) {
            levels.put(nodeId, getEarliestLevel(nodeId));
        }
    }

    /**
     * The nodes in an order where each node comes after all its inputs; ties keep the order the
     * nodes were added in.
     * 
     * @throws IllegalStateException if the edges form a cycle
     */
    public List<String> getTopologicalOrder() {
        Map<String, Integer> missingInputs = new HashMap<>();
        Map<String, List<String>> outputs = new HashMap<>();
        for (String nodeId : nodeIds) {
            missingInputs.put(nodeId, inputs.get(nodeId).size());
            for (String inputId : inputs.get(nodeId)) {
                outputs.computeIfAbsent(inputId, k -> new ArrayList<>()).add(nodeId);
            }
        }

        List<String> order = new ArrayList<>();
        Deque<String> ready = new ArrayDeque<>();
        for (String nodeId : nodeIds) {
            if (missingInputs.get(nodeId) == 0) {
                ready.add(nodeId);
            }
        }

        while (!ready.isEmpty()) {
            String nodeId = ready.poll();
            order.add(nodeId);
            for (String outputId : outputs.getOrDefault(nodeId, Collections.emptyList())) {
                int missing = missingInputs.get(outputId) - 1;
                missingInputs.put(outputId, missing);
                if (missing == 0) {
                    ready.add(outputId);
                }
            }
        }

        if (order.size() != nodeIds.size()) {
            throw new IllegalStateException("Dependencies of the distance graph form a cycle");
        }

        return order;
    }

    /**
     * The first level where all inputs of the node have their results: the largest input level
     * plus that input's latency, or 0 for a node without inputs.
     */
    public int getEarliestLevel(String nodeId) {
        int earliest = 0;
        for (String inputId : inputs.get(nodeId)) {
            earliest = Math.max(earliest, getLevel(inputId) + getLatency(inputId));
        }

        return earliest;
    }

    public void setLevel(String nodeId, int level) {
        levels.put(nodeId, level);
    }

    public int getLatency(String nodeId) {
        return latencies.get(nodeId);
    }

    public int getLevel(String nodeId) {
        return levels.get(nodeId);
    }

    /**
     * The largest number of nodes that share a level.
     */
    public int getMaxFusPerLine() {
        Map<Integer, Integer> nodesPerLevel = new HashMap<>();
        int maxFus = 0;
        for (String nodeId : nodeIds) {
            int fus = nodesPerLevel.merge(getLevel(nodeId), 1, Integer::sum);
            maxFus = Math.max(maxFus, fus);
        }

        return maxFus;
    }

    /**
     * The highest level of a node, 0 for a graph without nodes.
     */
    public int getMaxLevel() {
        int maxLevel = 0;
        for (String nodeId : nodeIds) {
            maxLevel = Math.max(maxLevel, getLevel(nodeId));
        }

        return maxLevel;
    }

    /**
     * The ids of the nodes, in the order they were added.
     */
    public List<String> getNodeList() {
        return Collections.unmodifiableList(nodeIds);
    }

    /**
     * The lines from the first to the last that holds a node (lines in between that hold none still
     * pass the values on): the maximum level plus one, or 0 for a graph without nodes.
     */
    public int getNumMappedLines() {
        if (nodeIds.isEmpty()) {
            return 0;
        }

        return getMaxLevel() + 1;
    }
}
