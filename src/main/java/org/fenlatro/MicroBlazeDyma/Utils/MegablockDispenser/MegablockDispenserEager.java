/*
 * Loads every megablock artifact for one executable up front by scanning a file list for names
 * that start with the executable's basename and end with the graph, assembly or coverage suffix.
 * The constructor runs all the loading, so the getters only read maps and fields that are already
 * filled. Graph files decide the set of megablock names. Assembly files are keyed the same way but
 * add no names. One coverage file is read, and if none is found, coverage stays null after a
 * warning.
 */
package org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.DymaLib.XStream.BaseGraphXml;
import org.fenlatro.DymaLib.XStream.MegablockCounterWithCoverageXml;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.ElfProcessor;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.MegablockAsm;
import org.fenlatro.MicroBlazeDyma.MicroBlazeDymaInit;
import org.fenlatro.MicroBlazeDyma.MicroBlazeDymaUtils;

import pt.up.fe.specs.util.SpecsIo;
import pt.up.fe.specs.util.SpecsLogs;

public class MegablockDispenserEager extends MegablockDispenser {

    private final File executableFile;
    private final List<File> availableResources;
    private Map<String, BaseGraph> graphs;
    private Map<String, MegablockAsm> instructions;
    private Set<String> megablockNames;

    private MegablockCounterWithCoverageV2 megablockCoverage;

    public MegablockDispenserEager(File executableFile, List<File> availableResources) {
        this.executableFile = executableFile;
        this.availableResources = availableResources;

        init();
    }

    @Override
    public BaseGraph getBaseGraph(String megablockName) {
        // Returns null with a warning for a name that had no graph file, and
        // getMegablockOperations receives that null as it is.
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

    private void init() {
        String basename = MicroBlazeDymaUtils.getBasename(executableFile);
        // The name set must exist before initMegablockGraph runs, because that method adds each
        // graph key to it.
        megablockNames = new HashSet<>();
        initMegablockGraph(basename, availableResources);
        initInstructions(basename, availableResources);

        initMegablockCoverage(basename, availableResources);
    }

    // Maps each Megablock name to its Base Graph
    private void initMegablockGraph(String basename, List<File> availableFiles) {
        graphs = new HashMap<>();

        String graphFilenamePrefix = basename;
        String graphFilenameSuffix = ElfProcessor.GRAPH_SUFFIX;

        // Files without the basename prefix or the graph suffix are skipped. A later file that
        // yields the same key replaces the earlier graph in the map, while the name set keeps a
        // single entry.
        for (File file : availableFiles) {

            String filename = file.getName();

            if (!filename.startsWith(graphFilenamePrefix) || !filename.endsWith(graphFilenameSuffix)) {
                continue;
            }

            String key = MicroBlazeDymaUtils.getMegablockName(filename, graphFilenameSuffix);
            BaseGraphXml converter = new BaseGraphXml();
            BaseGraph graph = converter.fromXml(SpecsIo.read(file));
            graphs.put(key, graph);

            megablockNames.add(key);
        }
    }

    private void initInstructions(String basename, List<File> availableFiles) {
        instructions = new HashMap<>();

        // Map each megablock to its ASM representation (for the target processor)
        String asmFilenamePrefix = basename;
        String asmFilenameSuffix = ElfProcessor.ASM_SUFFIX;

        for (File file : availableFiles) {

            String filename = file.getName();

            if (!filename.startsWith(asmFilenamePrefix) || !filename.endsWith(asmFilenameSuffix)) {
                continue;
            }

            // Assembly keys are not added to megablockNames, so an assembly without a matching
            // graph file can be fetched through getAsm but is not listed by getMegablockNames.
            String key = MicroBlazeDymaUtils.getMegablockName(filename, asmFilenameSuffix);
            MegablockAsm inst = MicroBlazeDymaInit.PERSISTENCE.read(file, MegablockAsm.class);
            instructions.put(key, inst);
        }
    }

    private void initMegablockCoverage(String basename, List<File> availableFiles) {
        String coverageFilenamePrefix = basename;
        String coverageFilenameSuffix = ElfProcessor.COVERAGE_SUFFIX;

        // Only the first file in list order that matches both prefix and suffix is read. The early
        // return skips any later matches and the warning below.
        for (File file : availableFiles) {

            String filename = file.getName();

            if (!filename.startsWith(coverageFilenamePrefix) || !filename.endsWith(coverageFilenameSuffix)) {
                continue;
            }

            MegablockCounterWithCoverageXml converter = new MegablockCounterWithCoverageXml();
            megablockCoverage = converter.fromXml(SpecsIo.read(file));
            return;
        }

        // Reached only when no file matched, which leaves megablockCoverage null for
        // getMegablockCoverage.
        SpecsLogs.msgWarn("Could not find coverage file for program '" + basename + "'.");
    }

    @Override
    public Set<String> getMegablockNames() {
        // Returns the set field built during loading, so callers see the same instance each time.
        return megablockNames;
    }

    @Override
    public MegablockCounterWithCoverageV2 getMegablockCoverage() {
        return megablockCoverage;
    }

}
