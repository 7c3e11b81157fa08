package org.fenlatro.DymaLib.Mapper1D;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;

public class MegablockToDistanceUtils {

    /**
     * The critical path length in cycles: the cycle when the last result is done, i.e. the largest
     * level plus latency over the nodes of the distance graph (0 when it has none). The latencies
     * are taken from the nodes of the base graph the distance graph was built from.
     */
    public static int getCpl(DistanceGraph distGraph, BaseGraph baseGraph, BaseGraphLatencies graphLatencies) {
        int cpl = 0;
        for (String nodeId : distGraph.getNodeList()) {
            int latency = graphLatencies.getLatency(baseGraph.getGraph().getNode(nodeId));
            cpl = Math.max(cpl, distGraph.getLevel(nodeId) + latency);
        }

        return cpl;
    }
}
