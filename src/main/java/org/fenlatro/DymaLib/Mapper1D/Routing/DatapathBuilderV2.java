package org.fenlatro.DymaLib.Mapper1D.Routing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.NodeUtils;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;

import pt.up.fe.specs.util.SpecsLogs;

/**
 * Builds one datapath per used output of each operation node, timed with the levels and latencies
 * of the distance graph. Each call to getDatapaths replaces the results and counters of the
 * previous call.
 */
public class DatapathBuilderV2 {

    private List<DatapathV2> datapaths;
    private DistanceGraph distanceGraph;
    private int totalConnections;
    private int skippedDatapaths;

    /**
     * Creates a list of the datapaths within a graph.
     * 
     * @param baseGraph
     * @param distanceGraph
     * @return
     */
    public List<DatapathV2> getDatapaths(BaseGraph baseGraph, DistanceGraph distanceGraph) {
        // Prepare internal variables
        reset(baseGraph, distanceGraph);

        // Iterate through all the nodes
        for (BaseNode node : baseGraph.getGraph().getNodeList()) {
            Ndata info = node.getNodeInfo();

            // Consider only the functional type of nodes
            if (info.type != NodeTypeV2.operation) {
                continue;
            }

            addNode(node);
        }

        addLiveoutDatapaths(baseGraph, distanceGraph);

        // TODO: Ver o que faz
        double skippedCoverage = (double) skippedDatapaths / totalConnections;
        // The percentage is skipped over all data connections seen, e.g. 3 of 12 gives 25.0. With
        // no connections it is 0.0/0, which prints NaN.
        System.out.println("Skipped connections % :" + skippedCoverage * 100);
        return datapaths;
    }

    private void addLiveoutDatapaths(BaseGraph baseGraph, DistanceGraph distanceGraph) {
        // TODO: Finish this method
    }

    private void addNode(BaseNode node) {
        /* Create a new datapath for each data connection, which has as source 
         * the input node and the output the children
         */

        // Get only the data dependencies connections
        List <Integer> dataForwardConn = NodeUtils.getChildrenIndexes(node, ConnectionType.data);

        // Keyed by source output index, so each output of this node yields at most one datapath.
        Map<Integer, DatapathV2> temporaryDatapaths = new HashMap<>();

        String sourceNodeId = node.getId();
        // First cycle the result is available: node level plus its latency, e.g. level 2 and
        // latency 3 give 5.
        int startLevel = calcStartLevel(sourceNodeId);

        // Create the datapaths associated to the node
        for (Integer childrenIndex : dataForwardConn) {
            // Counted before the skip check, so skipped connections are part of the percentage
            // denominator.
            totalConnections++;

            // Get the source node output index
            int sourceOutput = node.getChildrenConnections().get(childrenIndex).outputIndex;

            // Get the end node id
            String childId = null;

            // Indicates the node which is roleplaying as children on this datapath
            BaseNode childNode;

            ConnectionType connType = node.getChildrenConnections().get(childrenIndex).type;
            childNode = node.getChildren().get(childrenIndex);

            switch (connType) {
                case data:
                    childId = childNode.getId();
                    break;
                // For a liveout connection the end point is not the child itself but the child's
                // parent at its control index.
                case liveout:
                    Integer controlIndex = NodeUtils.getControlIndex(childNode);
                    childId = childNode.getParents().get(controlIndex).getId();
                    break;

                default:
                    SpecsLogs.getLogger().warning("Case not defined:" + connType);
                    break;
            }

            int cycles = calcCycles(sourceNodeId, childId);

            // If cycles are smaller than one, this is almost unusable
            if (cycles < 1) {
                skippedDatapaths++;
                continue;
            }

            // Create the new datapath
            DatapathV2 datapath = new DatapathV2(sourceNodeId, sourceOutput, startLevel, cycles);

            addTempDatapath(temporaryDatapaths, datapath);
        }

        // Add the temporary datapaths to the system
        // TODO: Falhar com exceção se duas entradas para a mesma key se efetuarem
        for (DatapathV2 datapath : temporaryDatapaths.values()) {
            datapaths.add(datapath);
        }

    }

    /**
     * Add a datapath only if it is larger than an already existent with the same
     * sourceOutput, so only the longest datapath per output is kept.
     */
    private static void addTempDatapath(Map<Integer, DatapathV2> temporaryDatapaths, DatapathV2 datapath) {
        int key = datapath.sourceOutput;
        DatapathV2 previousDatapath = temporaryDatapaths.get(key);

        if (previousDatapath == null) {
            // There is nothing yet so add
            temporaryDatapaths.put(key, datapath);
            return;
        }

        // Add only if it is larger
        if (datapath.cycles > previousDatapath.cycles) {
            temporaryDatapaths.put(key, datapath);
        }
    }

    private int calcStartLevel(String sourceNodeId) {
        return distanceGraph.getLevel(sourceNodeId) + distanceGraph.getLatency(sourceNodeId);
    }

    /**
     * cycles = child level - source level - source latency, e.g. levels 2 and 6 with latency 1
     * give 3. A negative result is only logged and still returned.
     */
    private int calcCycles(String sourceNodeId, String childId) {
        int nodeLevel = distanceGraph.getLevel(sourceNodeId);
        int childLevel = distanceGraph.getLevel(childId);
        int distance = childLevel - nodeLevel;
        int nodeLatency = distanceGraph.getLatency(sourceNodeId);
        int cycles = distance - nodeLatency;

        if (cycles < 0) {
            SpecsLogs.getLogger().warning("Cycles less than zero (" + cycles + "). Check if it is ok.");
        }

        return cycles;
    }

    /**
     * Must run before any addNode call, since calcStartLevel and calcCycles read distanceGraph.
     */
    private void reset(BaseGraph baseGraph, DistanceGraph distanceGraph) {
        // Reset variables
        this.datapaths = new ArrayList<>();
        this.distanceGraph = distanceGraph;
        totalConnections = 0;
        skippedDatapaths = 0;
    }

}
