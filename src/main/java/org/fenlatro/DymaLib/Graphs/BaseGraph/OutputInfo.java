package org.fenlatro.DymaLib.Graphs.BaseGraph;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The liveouts of a graph, keyed by liveout (register) name, in the order they were added: the node and output port
 * that gives each operation-based liveout, and the value of each constant-based liveout.
 */
public class OutputInfo {

    public Map<String, Object> constantOutput;

    public Map<String, String> outputSourceIds;

    /**
     * Output port of the node in outputSourceIds (null when none was given, which means port 0).
     */
    public Map<String, Integer> outputIndexes;

    public OutputInfo() {
        constantOutput = new LinkedHashMap<>();
        outputSourceIds = new LinkedHashMap<>();
        outputIndexes = new LinkedHashMap<>();
    }

    /**
     * Records that the liveout with the given name comes from the given output port of the given node.
     */
    public void addOutput(String outputName, String nodeId, Integer outputIndex) {
        outputSourceIds.put(outputName, nodeId);
        outputIndexes.put(outputName, outputIndex);
    }
}
