package org.fenlatro.DymaLib.Graphs.Utils;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Weights.LatencyTable;

/**
 * The latency of each node of a graph: an operation node takes the latency its operation has in the
 * LatencyTable; live-ins, constants and exits are available at once (latency 0).
 */
public class BaseGraphLatencies {

    private final LatencyTable latencyTable;

    public BaseGraphLatencies(LatencyTable latencyTable) {
        this.latencyTable = latencyTable;
    }

    public int getLatency(BaseNode node) {
        if (node.getNodeInfo().type != NodeTypeV2.operation) {
            return 0;
        }

        return latencyTable.getWeigth(NdataUtils.getGraphOp(node).getName());
    }
}
