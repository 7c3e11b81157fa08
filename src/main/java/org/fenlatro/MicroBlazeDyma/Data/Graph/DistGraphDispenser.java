/*
 * Converts megablock graphs taken from a MegablockDispenser into distance graphs laid out for one
 * CGRA row. getDistGraph is the only entry point. On a miss it fetches the base graph, converts it
 * using the configured latencies and the memory-model dependencies, rearranges the result for the
 * row and then stores it. Later calls for the same name return the stored object without
 * rebuilding it.
 */
package org.fenlatro.MicroBlazeDyma.Data.Graph;

import java.util.HashMap;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModel;
import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModelUtils;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistance;
import org.fenlatro.DymaLib.Mapper1D.Placer.DistanceGraphInCgra1D;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

/**
 * Builds the distance graph of each megablock on first request and caches it by megablock name: the
 * megablock's graph as the dispenser holds it at that moment, with the ordering edges of the
 * memory model, placed on the CGRA row.
 */
public class DistGraphDispenser {

    /**
     * Entries are never removed or refreshed, so a change made to a megablock in the dispenser
     * after its first request is not seen here.
     */
    private final Map<String, DistanceGraph> distGraphs;

    private final MegablockDispenser mbDispenser;
    private final BaseGraphLatencies graphLatencies;
    private final CgraRow cgra;
    private final MemoryModel memoryModel;
    /**
     * Passed on to every MegablockToDistance created in getDistGraph.
     */
    private final boolean addLiveoutDependencies;

    public DistGraphDispenser(MegablockDispenser mbDispenser, BaseGraphLatencies graphLatencies, CgraRow cgra,
            MemoryModel memoryModel, boolean addLiveoutDependencies) {
        this.distGraphs = new HashMap<>();

        this.mbDispenser = mbDispenser;
        this.graphLatencies = graphLatencies;
        this.cgra = cgra;
        this.memoryModel = memoryModel;
        this.addLiveoutDependencies = addLiveoutDependencies;
    }

    public DistanceGraph getDistGraph(String megablockName) {
        DistanceGraph distGraph = distGraphs.get(megablockName);

        // A null lookup means the graph has not been built yet, because HashMap.get returns null
        // for an absent key.
        if (distGraph == null) {
            BaseGraph baseGraph = mbDispenser.getBaseGraph(megablockName);
            MegablockToDistance megablockToDist = new MegablockToDistance(graphLatencies, addLiveoutDependencies);
            // The memory model's dependencies for this base graph go into the conversion together
            // with the graph itself.
            distGraph = megablockToDist.getGraph(baseGraph, MemoryModelUtils.getDependencies(baseGraph, memoryModel));
            // Runs before the graph is cached, so the first caller and every later hit get the
            // graph after this step.
            new DistanceGraphInCgra1D().rearrange(baseGraph, distGraph, cgra);
            distGraphs.put(megablockName, distGraph);
        }

        return distGraph;
    }
}
