package org.fenlatro.DymaLib.Mapper1D.Placer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;

/**
 * Places a DistanceGraph on the lines of a CgraRow.
 */
public class DistanceGraphInCgra1D {

    public DistanceGraphInCgra1D() {
    }

    /**
     * Moves nodes to later lines until no line holds more operations of an FU group than the group
     * has units. Nodes are taken by level (ties in dependency order, then in the order of the
     * distance graph) and each keeps its line if it still has a free unit of its group, or else
     * goes to the first later line with one; a node never goes before the results of its inputs,
     * which may have moved themselves.
     */
    public void rearrange(BaseGraph baseGraph, DistanceGraph distGraph, CgraRow cgra) {
        List<String> order = new ArrayList<>(distGraph.getTopologicalOrder());
        order.sort(Comparator.comparingInt(distGraph::getLevel));

        // Line -> group name -> units taken
        Map<Integer, Map<String, Integer>> usedUnits = new HashMap<>();

        for (String nodeId : order) {
            String group = cgra.getFuGroup(NdataUtils.getGraphOp(baseGraph.getGraph().getNode(nodeId)));
            int groupSize = cgra.getFuGroupSize(group);

            int line = Math.max(distGraph.getLevel(nodeId), distGraph.getEarliestLevel(nodeId));
            // A group of no units limits no line (StoreData counts no cycles for it either)
            while (groupSize > 0
                    && usedUnits.computeIfAbsent(line, k -> new HashMap<>()).getOrDefault(group, 0) >= groupSize) {
                line++;
            }

            usedUnits.computeIfAbsent(line, k -> new HashMap<>()).merge(group, 1, Integer::sum);
            distGraph.setLevel(nodeId, line);
        }
    }
}
