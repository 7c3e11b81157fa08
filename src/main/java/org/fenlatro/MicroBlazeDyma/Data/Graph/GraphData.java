package org.fenlatro.MicroBlazeDyma.Data.Graph;

import java.util.HashMap;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistance;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistanceUtils;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

/**
 * Figures of the graphs of a run's megablocks, taken when the object is built (so after any graph
 * transformation that should count).
 */
public class GraphData {

    /**
     * Ideal critical path length of each megablock, by megablock name: the cycles of one iteration
     * with as many functional units as it needs and no memory ordering.
     */
    public final Map<String, Integer> cplMegablocksMap;

    public GraphData(MegablockDispenser dispenser, BaseGraphLatencies graphLatencies) {
        cplMegablocksMap = new HashMap<>();

        MegablockToDistance megablockToDist = new MegablockToDistance(graphLatencies, false);
        for (String megablockName : dispenser.getMegablockNames()) {
            BaseGraph baseGraph = dispenser.getBaseGraph(megablockName);
            DistanceGraph distGraph = megablockToDist.getGraph(baseGraph, null);
            cplMegablocksMap.put(megablockName, MegablockToDistanceUtils.getCpl(distGraph, baseGraph, graphLatencies));
        }
    }
}
