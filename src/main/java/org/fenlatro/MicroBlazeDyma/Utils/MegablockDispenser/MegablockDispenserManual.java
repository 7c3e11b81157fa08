/*
 * Builds the megablock lookups from caller-supplied lists instead of files. Each graph is paired
 * with the assembly at the same list index, and both are keyed by the graph's own name. The
 * coverage counter is stored as given.
 */
package org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser;

import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.MegablockAsm;

import pt.up.fe.specs.util.SpecsLogs;

public class MegablockDispenserManual extends MegablockDispenser {

    private Map<String, BaseGraph> graphs;
    private Map<String, MegablockAsm> instructions;
    private Set<String> megablockNames;

    private MegablockCounterWithCoverageV2 megablockCoverage;

    public MegablockDispenserManual(List<BaseGraph> graphs, List<MegablockAsm> megablockAsms,
            MegablockCounterWithCoverageV2 megablockDetectionCoverage) {
        this.graphs = new HashMap<>();
        megablockNames = new HashSet<>();
        instructions = new HashMap<>();
        megablockCoverage = megablockDetectionCoverage;

        // A size mismatch only logs a warning. With fewer assemblies than graphs,
        // megablockAsms.get(i) below throws IndexOutOfBoundsException. With more assemblies than
        // graphs, the extra ones are never read.
        if (graphs.size() != megablockAsms.size()) {
            SpecsLogs.msgWarn("Number of graphs (" + graphs.size() + ") diff than number of ASM (" + megablockAsms.size() + ").");
        }

        for (int i = 0; i < graphs.size(); i++) {
            BaseGraph graph = graphs.get(i);
            // When two graphs share a name, only the later graph and its assembly are kept,
            // because both maps are overwritten under that key.
            String megablockName = graph.getName();
            this.graphs.put(megablockName, graph);

            megablockNames.add(megablockName);

            instructions.put(megablockName, megablockAsms.get(i));
        }

    }

    @Override
    public BaseGraph getBaseGraph(String megablockName) {
        // Returns null with a warning when no supplied graph carried this name.
        var baseGraph = graphs.get(megablockName);
        if (baseGraph == null) {
            SpecsLogs.msgWarn("No Megablock Graph defined for name '" + megablockName + "'.");
        }
        return baseGraph;
    }

    @Override
    public MegablockAsm getAsm(String megablockName) {
        var asm = instructions.get(megablockName);
        if (asm == null) {
            SpecsLogs.msgWarn("No Megablock Asm defined for name '" + megablockName + "'.");
        }
        return asm;
    }

    @Override
    public Set<String> getMegablockNames() {
        return megablockNames;
    }

    @Override
    public MegablockCounterWithCoverageV2 getMegablockCoverage() {
        return megablockCoverage;
    }

}
