/*
 * Supplies megablock data by name: each subclass provides the base graph, the assembly and the
 * shared coverage counter. The base class derives operation counts per megablock from those
 * graphs, so getMegablockNames and getBaseGraph must agree on the same names.
 */
package org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.MegablockAsm;

public abstract class MegablockDispenser {

    public abstract BaseGraph getBaseGraph(String megablockName);

    public abstract MegablockAsm getAsm(String megablockName);

    public abstract MegablockCounterWithCoverageV2 getMegablockCoverage();

    public abstract Set<String> getMegablockNames();

    /**
     * Counts the nodes of type operation in each listed megablock's graph, so a graph with five
     * operation nodes maps its name to 5.
     */
    public Map<String, Integer> getMegablockOperations() {
        Map<String, Integer> mbOps = new HashMap<>();
        for (String megablockName : getMegablockNames()) {
            int numOps = BaseGraphUtils.getNodes(getBaseGraph(megablockName), NodeTypeV2.operation).size();
            mbOps.put(megablockName, numOps);
        }
        return mbOps;
    }
}
