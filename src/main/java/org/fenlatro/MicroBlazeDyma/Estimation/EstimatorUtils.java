package org.fenlatro.MicroBlazeDyma.Estimation;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;

public class EstimatorUtils {

    /**
     * Splits the nodes, in list order, into lines of at most maxPerCycle nodes. Each line costs the
     * largest latency in it, and the costs are summed: latencies 1, 3, 2 with 2 per line give
     * 3 + 2 = 5. No nodes, or no node allowed per line (maxPerCycle of 0 or less), give 0.
     */
    public static int getNumCycles(List<BaseNode> nodes, int maxPerCycle, BaseGraphLatencies graphLatencies) {
        if (maxPerCycle <= 0) {
            return 0;
        }

        int cycles = 0;
        for (int lineStart = 0; lineStart < nodes.size(); lineStart += maxPerCycle) {
            int lineEnd = Math.min(lineStart + maxPerCycle, nodes.size());
            int lineCycles = 0;
            for (BaseNode node : nodes.subList(lineStart, lineEnd)) {
                lineCycles = Math.max(lineCycles, graphLatencies.getLatency(node));
            }
            cycles += lineCycles;
        }

        return cycles;
    }
}
