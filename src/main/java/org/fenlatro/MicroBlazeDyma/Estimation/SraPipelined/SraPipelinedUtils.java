/*
 * Estimates how megablocks run on a pipelined row-based array split into an input module (IM), a
 * load/main module (LM) and a store module (SM). removeStoreOperations strips store nodes out of
 * each graph in place and returns them as StoreData. getPipModuleData takes a stripped graph with
 * its StoreData and builds distance graphs for the IM graph and the full graph. It places both on
 * the CgraRow and derives the cycle count of each module. getExecutionData walks the identified
 * loop segments and reads the module data prepared for each megablock. It gets accelerator cycles
 * from the SchedulingType, scales them by the clock ratio, adds communication and fixed overhead,
 * and returns per-segment lists that stay aligned by segment index.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.DependenciesV2.GraphDependencies;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOpUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.ExpressionGraphV2.ExpressionGraphUtils;
import org.fenlatro.DymaLib.Graphs.NodeUtils;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModel;
import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModelUtils;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRowUtils;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistance;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistanceUtils;
import org.fenlatro.DymaLib.Mapper1D.Placer.DistanceGraphInCgra1D;
import org.fenlatro.MicroBlazeDyma.Data.Detection.DetectionData;
import org.fenlatro.MicroBlazeDyma.Data.ExecutionData;
import org.fenlatro.MicroBlazeDyma.Data.Graph.GraphData;
import org.fenlatro.MicroBlazeDyma.Estimation.EstimatorUtils;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data.PipModuleDataDispenser;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data.PipelinedModuleData;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data.SraPipEstimationData;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Scheduling.SchedulingType;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.LoopSegment;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.SpecsMath;
import pt.up.fe.specs.util.SpecsStrings;

public class SraPipelinedUtils {
    /**
     * Cycles taken by one pipeline stage, used in getPipModuleData to turn the IM critical path
     * length into cycles; with 1, a CPL of 4 gives 4 cycles.
     */
    public static final int CYCLES_PER_STAGE = 1;

    /**
     * Collects every store operation along with the id of the node that feeds its value input and
     * the output of that node it uses, then deletes those stores from the graph. The three
     * returned lists are parallel, so index i in each refers to the same store.
     */
    public static StoreData removeStoreOperations(BaseGraph baseGraph) {
        List<BaseNode> storeNodes = new ArrayList<>();
        List<String> parentId = new ArrayList<>();
        List<Integer> parentOutputIndex = new ArrayList<>();
        List<String> nodeIdsToRemove = new ArrayList<>();
        for (BaseNode node : baseGraph.getGraph().getNodeList()) {
            if (node.getNodeInfo().type != NodeTypeV2.operation) {
                continue;
            }
            GraphOp graphOp = NdataUtils.getGraphOp(node);
            if (!GraphOpUtils.isStore(graphOp)) {
                continue;
            }
            // Input 1 of a store is its value operand, so the recorded parent is the producer of
            // the stored value, not of the address.
            Integer parentIndex = NodeUtils.getParentIndex(node, 1); // store.value index is 1
            String parentNodeId = node.getParents().get(parentIndex).getId();
            Integer outputIndex = node.getParentConnections().get(parentIndex).outputIndex;
            storeNodes.add(node);
            parentId.add(parentNodeId);
            parentOutputIndex.add(outputIndex);
            nodeIdsToRemove.add(node.getId());
        }
        // Removal is deferred until after the scan so the node list being iterated is not changed
        // while it is walked.
        for (String nodeId : nodeIdsToRemove) {
            baseGraph.getGraph().remove(nodeId);
        }
        return new StoreData(storeNodes, parentId, parentOutputIndex);
    }

    /**
     * Mutates the graph of every megablock in the dispenser; the returned map is keyed by
     * megablock name so each StoreData can be matched to its stripped graph.
     */
    public static Map<String, StoreData> removeStoreOperations(MegablockDispenser dispenser) {
        Map<String, StoreData> storeDataMap = new HashMap<>();
        for (String megablockName : dispenser.getMegablockNames()) {
            StoreData storeData = removeStoreOperations(dispenser.getBaseGraph(megablockName));
            storeDataMap.put(megablockName, storeData);
        }
        return storeDataMap;
    }

    /**
     * Prints one line per level from 0 to maxLevel, writing "---" for levels with no entry, with
     * level numbers zero-padded to the width of maxLevel. With maxLevel 12 the width is 2, so
     * level 3 prints as "03 -> ...". A negative maxLevel gives an empty string.
     */
    public static String getScheduledString(Map<Integer, String> scheduledLines, int maxLevel) {
        StringBuilder builder = new StringBuilder();
        int numberSize = Integer.toString(maxLevel).length();
        for (int i = 0; i <= maxLevel; i++) {
            String line = scheduledLines.get(i);
            if (line == null)
                line = "---";
            builder.append(SpecsStrings.padLeft(Integer.toString(i), numberSize, '0')).append(" -> ").append(line)
                    .append("\n");
        }
        return builder.toString();
    }

    /**
     * Retrieves the input module of every graph in a MegablockDispenser.
     */
    public static Map<String, BaseGraph> getInputModuleGraphs(MegablockDispenser dispenser) {
        // Keyed by megablock name, in the same way as removeStoreOperations.
        Map<String, BaseGraph> imGraphs = new HashMap<>();
        for (String megablockName : dispenser.getMegablockNames()) {
            BaseGraph baseGraph = getInputModuleGraph(dispenser.getBaseGraph(megablockName));
            imGraphs.put(megablockName, baseGraph);
        }
        return imGraphs;
    }

    /**
     * Retrieves the graph of a megablock that comprises its Input Module.
     * 
     * @param baseGraph
     */
    public static BaseGraph getInputModuleGraph(BaseGraph baseGraph) {
        return ExpressionGraphUtils.getMergedLiveinsStreamer(baseGraph);
    }

    /**
     * Computes the number of Load Module stages.
     * 
     * @param graph
     * @param cgra1d
     */
    public static int getLmCy(BaseGraph graph, CgraRow cgra1d) {
        // 1) Get Load Nodes
        // 2) Return number of nodes/fugroup load
        int numLoads = 0;
        // Counts load operations only; node types other than operation are never loads here.
        for (BaseNode node : BaseGraphUtils.getNodes(graph, NodeTypeV2.operation)) {
            if (GraphOpUtils.isLoad(NdataUtils.getGraphOp(node))) {
                numLoads++;
            }
        }
        // A graph with no loads still reports one LM stage, unlike getImLoadCy, which reports 0
        // for no loads.
        if (numLoads == 0) {
            return 1;
        }

        String fuGroupName = cgra1d.getFuGroup(GraphOp.load);
        // Getting the complement group back means loads have no group of their own; this only
        // logs, and the complement group's size is still used.
        if (fuGroupName.equals(cgra1d.complementGroup.name)) {
            SpecsLogs.msgInfo("There is no FuGroup defined for load operations. Usually this is not intended.");
        }
        int fuGroupSize = cgra1d.getFuGroupSize(fuGroupName);
        // Loads are spread over the load group, one group-width per stage: 5 loads in a group of
        // size 2 give ceil(2.5) = 3 stages.
        return (int) Math.ceil(numLoads / (double) fuGroupSize);
    }

    @Deprecated
    public static SraPipelinedResults parseResults(DetectionData detectionData, GraphData graphData,
            IdentificationResults idResults, SchedulingType schedulingType,
            Map<String, PipelinedModuleData> moduleFixedCyclesMap, MegablockDispenser dispenser,
            List<Number> maxFusPerLine, double coprocessorClockRatio) {

        List<Long> rpuCyList = new ArrayList<>();
        List<Long> overheadCyList = new ArrayList<>();
        List<Number> mappedLinesAll = new ArrayList<>();
        List<Number> liveinsAll = new ArrayList<>();
        List<Number> liveoutsAll = new ArrayList<>();
        List<PipelinedModuleData> cycles = new ArrayList<>();

        for (LoopSegment loopSegment : idResults.loopSegments) {
            // moduleFixedCyclesMap must hold an entry for every segment's megablock name, as its
            // fields are read at once.
            PipelinedModuleData moduleFixedCycles = moduleFixedCyclesMap.get(loopSegment.megablockName);
            cycles.add(moduleFixedCycles);
            mappedLinesAll.add(moduleFixedCycles.lmStages);

            long rpuCy = schedulingType.getSraPipCycles(moduleFixedCycles, loopSegment.completedIterations);
            // Accelerator cycles are divided by the clock ratio and rounded up: 100 cycles with a
            // ratio of 3 give ceil(33.3) = 34.
            rpuCy = (long) Math.ceil(rpuCy / coprocessorClockRatio);

            // This estimation assumes 1 cycle per communication.
            int numLiveins = BaseGraphUtils.getLiveins(dispenser.getBaseGraph(loopSegment.megablockName)).size();
            int numLiveouts = BaseGraphUtils.getOpLiveoutNames(dispenser.getBaseGraph(loopSegment.megablockName))
                    .size();
            liveinsAll.add(numLiveins);
            liveoutsAll.add(numLiveouts);
            long commOverhead = numLiveins + numLiveouts;
            long partitionerOverhead = 8;
            long lastItInGpp = loopSegment.failedIterationCycles;
            // Overhead is one cycle per livein and liveout, plus a fixed 8, plus the cycles of the
            // failed last iteration. For 3 liveins, 2 liveouts and 20 failed-iteration cycles,
            // that is 5 + 8 + 20 = 33.
            long overheadCy = commOverhead + partitionerOverhead + lastItInGpp;

            rpuCyList.add(rpuCy);
            overheadCyList.add(overheadCy);
        }

        return new SraPipelinedResults(detectionData, graphData, idResults, rpuCyList, overheadCyList, dispenser,
                cycles, liveinsAll, liveoutsAll, maxFusPerLine, mappedLinesAll);
    }

    /**
     * Computes the same cycle and overhead figures as parseResults, but reads module data from
     * pipDataDispenser and also records the widest line of each segment.
     */
    @Deprecated
    public static SraPipEstimationData getEstimationData(IdentificationResults idResults,
            MegablockDispenser dispenser, PipModuleDataDispenser pipDataDispenser, BaseGraphLatencies graphLatencies,
            SchedulingType schedulingType, CgraRow cgra, double coprocessorClockRatio) {

        List<Long> rpuCyList = new ArrayList<>();
        List<Long> overheadCyList = new ArrayList<>();
        List<Number> mappedLinesAll = new ArrayList<>();
        List<Number> maxFusPerLine = new ArrayList<>();
        List<Number> liveinsAll = new ArrayList<>();
        List<Number> liveoutsAll = new ArrayList<>();
        List<PipelinedModuleData> cycles = new ArrayList<>();

        for (LoopSegment loopSegment : idResults.loopSegments) {
            String megablockName = loopSegment.megablockName;
            PipelinedModuleData moduleFixedCycles = pipDataDispenser.getData(megablockName);
            cycles.add(moduleFixedCycles);
            mappedLinesAll.add(moduleFixedCycles.lmStages);

            long rpuCy = schedulingType.getSraPipCycles(moduleFixedCycles, loopSegment.completedIterations);
            rpuCy = (long) Math.ceil(rpuCy / coprocessorClockRatio);

            // This estimation assumes 1 cycle per communication.
            int numLiveins = BaseGraphUtils.getLiveins(dispenser.getBaseGraph(loopSegment.megablockName)).size();
            int numLiveouts = BaseGraphUtils.getOpLiveoutNames(dispenser.getBaseGraph(loopSegment.megablockName))
                    .size();
            liveinsAll.add(numLiveins);
            liveoutsAll.add(numLiveouts);
            long commOverhead = numLiveins + numLiveouts;
            long partitionerOverhead = 8;
            long lastItInGpp = loopSegment.failedIterationCycles;
            long overheadCy = commOverhead + partitionerOverhead + lastItInGpp;

            rpuCyList.add(rpuCy);
            overheadCyList.add(overheadCy);

            maxFusPerLine.add(getMaxFusPerLine(moduleFixedCycles, cgra));
        }

        return new SraPipEstimationData(rpuCyList, overheadCyList, cycles, maxFusPerLine, mappedLinesAll, liveinsAll,
                liveoutsAll);

    }

    /**
     * Builds one entry per loop segment in every list, so index i across all lists describes
     * segment i. The IM, LM and SM stage lists are used only for the averages printed at the end.
     */
    public static ExecutionData getExecutionData(IdentificationResults idResults,
            MegablockDispenser dispenser, PipModuleDataDispenser pipDataDispenser, BaseGraphLatencies graphLatencies,
            SchedulingType schedulingType, CgraRow cgra, double coprocessorClockRatio) {

        List<String> megablockNames = new ArrayList<>();
        List<Integer> megablockIterations = new ArrayList<>();
        List<Number> cplList = new ArrayList<>();
        List<Number> executedOpsList = new ArrayList<>();
        List<Long> rpuCyList = new ArrayList<>();
        List<Long> rpuSwEqCyList = new ArrayList<>();
        List<Long> overheadCyList = new ArrayList<>();
        List<Number> mappedLinesAll = new ArrayList<>();
        List<Number> maxFusPerLine = new ArrayList<>();
        List<Number> liveinsAll = new ArrayList<>();
        List<Number> liveoutsAll = new ArrayList<>();
        List<PipelinedModuleData> cycles = new ArrayList<>();

        List<Number> imStages = new ArrayList<>();
        List<Number> lmStages = new ArrayList<>();
        List<Number> smStages = new ArrayList<>();

        for (LoopSegment loopSegment : idResults.loopSegments) {
            String megablockName = loopSegment.megablockName;
            megablockNames.add(megablockName);
            megablockIterations.add(loopSegment.completedIterations);
            PipelinedModuleData moduleFixedCycles = pipDataDispenser.getData(megablockName);
            lmStages.add(moduleFixedCycles.lmStages);
            // IM stage count is the highest level of the IM distance graph.
            imStages.add(moduleFixedCycles.imDistGraph.getMaxLevel());
            // SM stage count is the number of store lines, which is 0 when stores span several FU
            // groups.
            smStages.add(moduleFixedCycles.storeData.getNumStoreLines(cgra));
            cycles.add(moduleFixedCycles);
            mappedLinesAll.add(moduleFixedCycles.lmStages);

            // CPL and executed operations come from the chosen scheduling type, computed on the
            // same module data as the cycle count.
            int cpl = schedulingType.getCpl(moduleFixedCycles);
            cplList.add(cpl);
            long executedOps = schedulingType.getExecutedOps(moduleFixedCycles, loopSegment.completedIterations);
            executedOpsList.add(executedOps);
            long rpuCy = schedulingType.getSraPipCycles(moduleFixedCycles, loopSegment.completedIterations);
            rpuCy = (long) Math.ceil(rpuCy / coprocessorClockRatio);

            // This estimation assumes 1 cycle per communication.
            int numLiveins = BaseGraphUtils.getLiveins(dispenser.getBaseGraph(loopSegment.megablockName)).size();
            int numLiveouts = BaseGraphUtils.getOpLiveoutNames(dispenser.getBaseGraph(loopSegment.megablockName))
                    .size();
            liveinsAll.add(numLiveins);
            liveoutsAll.add(numLiveouts);
            long commOverhead = numLiveins + numLiveouts;
            long partitionerOverhead = 8;
            long lastItInGpp = loopSegment.failedIterationCycles;
            long overheadCy = commOverhead + partitionerOverhead + lastItInGpp;

            rpuCyList.add(rpuCy);
            // The software-equivalent figure is the segment's completedIterationsCycles, kept
            // unscaled beside the scaled accelerator cycles.
            rpuSwEqCyList.add(loopSegment.completedIterationsCycles);
            overheadCyList.add(overheadCy);

            maxFusPerLine.add(getMaxFusPerLine(moduleFixedCycles, cgra));
        }
        System.out.println("Avg. IM Stages:" + SpecsMath.arithmeticMean(imStages));
        System.out.println("Avg. LM Stages:" + SpecsMath.arithmeticMean(lmStages));
        System.out.println("Avg. SM Stages:" + SpecsMath.arithmeticMean(smStages));

        return new ExecutionData(megablockNames, megablockIterations, cplList, executedOpsList, rpuCyList,
                rpuSwEqCyList, overheadCyList, mappedLinesAll, liveinsAll, liveoutsAll, maxFusPerLine);
    }

    /**
     * Gets how many cycles the IM uses to load its data from LSU.
     * 
     * @param imGraph
     * @param cgra1d
     * @param graphLatencies
     */
    public static int getImLoadCy(BaseGraph imGraph, CgraRow cgra1d, BaseGraphLatencies graphLatencies) {
        // 1) Get Load Nodes
        List<BaseNode> loadNodes = new ArrayList<>();
        // The first load found picks the FU group; this is sound only because the same-group check
        // below must pass before it is used.
        GraphOp loadOp = null;
        for (BaseNode node : BaseGraphUtils.getNodes(imGraph, NodeTypeV2.operation)) {
            GraphOp graphOp = NdataUtils.getGraphOp(node);
            if (!GraphOpUtils.isLoad(graphOp)) {
                continue;
            }
            loadNodes.add(node);
            if (loadOp == null) {
                loadOp = graphOp;
            }
        }
        // No loads means the IM spends 0 cycles on loading.
        if (loadNodes.isEmpty()) {
            return 0;
        }
        // 2) If all loads belong to the same FU group, then compute number of cycles,
        // otherwise return 0
        boolean opsSameGroup = CgraRowUtils.areOpsFromSameGroup(loadNodes, cgra1d);
        // Loads spread over several groups give 0 cycles, not an estimate.
        if (!opsSameGroup) {
            SpecsLogs.msgInfo(
                    "There are load operations in different FU Groups. Returning 0 cycles for IM Load latency.");
            return 0;
        }
        // 3) return number cycles
        int maxLoadsPerCycle = cgra1d.getFuGroupSize(cgra1d.getFuGroup(loadOp));
        // The load group size bounds how many loads run per cycle when counting cycles.
        return EstimatorUtils.getNumCycles(loadNodes, maxLoadsPerCycle, graphLatencies);
    }

    /**
     * Returns the data of a Pipelined Module
     * 
     * @param baseGraph
     * @param storeData
     * @param graphLatencies
     * @param cgra
     * @param memoryModel
     * @param addLiveoutDependencies
     */
    public static PipelinedModuleData getPipModuleData(BaseGraph baseGraph, StoreData storeData,
            BaseGraphLatencies graphLatencies, CgraRow cgra, MemoryModel memoryModel,
            boolean addLiveoutDependencies) {
        /*
         * This implementation assumes that each cycle = 1 stage
         */
        final int cyclesPerStage = CYCLES_PER_STAGE;

        // Creates a DistanceGraph and extracts IM CPL
        MegablockToDistance megablockToDist = new MegablockToDistance(graphLatencies, addLiveoutDependencies);
        // One placer instance is reused for the IM graph and the full graph.
        DistanceGraphInCgra1D distGraphCal = new DistanceGraphInCgra1D();
        BaseGraph imGraph = SraPipelinedUtils.getInputModuleGraph(baseGraph);
        // The IM graph is the merged-livein streamer view of the megablock; no memory dependencies
        // are added to it, unlike the full graph.
        DistanceGraph imDistGraph = megablockToDist.getGraph(imGraph, null);
        // CPL is read only after placement on the row, for both graphs.
        distGraphCal.rearrange(imGraph, imDistGraph, cgra);
        int imCpl = MegablockToDistanceUtils.getCpl(imDistGraph, imGraph, graphLatencies);
        // IM regular cycles are the IM CPL times cycles per stage, e.g. a CPL of 4 gives 4 cycles.
        int imRegularCy = imCpl * cyclesPerStage;
        int imLoadCy = getImLoadCy(imGraph, cgra, graphLatencies);

        // Creates DistanceGraph and extracts LM CPL
        DistanceGraph distGraph = megablockToDist.getGraph(baseGraph, null);
        // Memory dependencies from the memory model are added only to the full graph; when none
        // can be obtained, a warning is logged and the graph is used without them.
        GraphDependencies dependencies = MemoryModelUtils.getDependencies(baseGraph, memoryModel);
        if (dependencies != null) {
            megablockToDist.addDependencies(distGraph, baseGraph, dependencies);
        } else {
            SpecsLogs.msgWarn("Could not get dependencies");
        }
        distGraphCal.rearrange(baseGraph, distGraph, cgra);
        int lmCpl = MegablockToDistanceUtils.getCpl(distGraph, baseGraph, graphLatencies);
        // LM cycles count load stages from loads divided by group size, separately from the LM CPL
        // taken from the distance graph.
        int lmCy = SraPipelinedUtils.getLmCy(baseGraph, cgra);

        // Gets StoreData and extracts SM Stages
        int maxStorePerLine = storeData.getMaxStoresPerLine(cgra);
        // SM cycles use the store group size as the per-line bound; with stores in several groups
        // that bound is 0.
        int smCy = EstimatorUtils.getNumCycles(storeData.storeNodes, maxStorePerLine, graphLatencies);

        return new PipelinedModuleData(imLoadCy, imRegularCy, lmCy, lmCpl, smCy, imDistGraph, distGraph, storeData);
    }

    /**
     * Utility method only.
     */
    public static int getMaxFusPerLine(PipelinedModuleData pipData, CgraRow cgra) {
        return getMaxFusPerLine(pipData.imDistGraph, pipData.lmDistGraph, pipData.storeData, cgra);
    }

    /**
     * Utility method only.
     */
    public static int getMaxFusPerLine(DistanceGraph imDistGraph, DistanceGraph lmDistGraph, StoreData storeData,
            CgraRow cgra) {
        // Widest line of the three modules: with 3 FUs in the IM graph, 5 in the LM graph and a
        // store group of 2, the result is 5.
        int maxFus = Math.max(imDistGraph.getMaxFusPerLine(), lmDistGraph.getMaxFusPerLine());
        maxFus = Math.max(maxFus, storeData.getMaxStoresPerLine(cgra));
        return maxFus;
    }
}
