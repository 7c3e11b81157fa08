package org.fenlatro.MicroBlazeDyma.MegablockGraph.Utils;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;

/**
 * Maps the index of each instruction of a megablock to the ids of the graph nodes it produced.
 * <p>
 * The graph is built one instruction at a time, so the nodes an instruction produced are the ones added to the
 * graph's node list since the previous call of addMbInst. Instructions that produced no node get no entry.
 */
public class MapMbIndexToNodeId {

    private final Map<Integer, List<String>> map;
    private int numMappedNodes;

    public MapMbIndexToNodeId() {
        this.map = new LinkedHashMap<>();
        this.numMappedNodes = 0;
    }

    /**
     * Records, under the given instruction index, the nodes added to the graph since the last call.
     */
    public void addMbInst(int mbIndex, BaseGraph baseGraph) {
        List<BaseNode> nodes = baseGraph.getGraph().getNodeList();

        List<String> nodeIds = new ArrayList<>();
        for (int i = numMappedNodes; i < nodes.size(); i++) {
            nodeIds.add(nodes.get(i).getId());
        }
        numMappedNodes = nodes.size();

        if (!nodeIds.isEmpty()) {
            map.put(mbIndex, nodeIds);
        }
    }

    public Map<Integer, List<String>> getMap() {
        return map;
    }
}
