/*
 * Runs a ten-iteration loop through identification, then two estimation flows on its single
 * megablock. The SRA flow applies constant propagation, add-zero removal and mul-to-mux to the
 * dispenser's graph in place. It then builds distance graphs under program-order memory and gets
 * one ExecutionData per Modifier. The pipelined flow moves store operations into StoreData, builds
 * module data from what is left, and computes cycles and executed ops per SchedulingType. Each
 * flow also checks that its estimation and parse entry points give the same rpu cycles.
 */
package org.fenlatro.MicroBlazeDyma.Estimation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Graphs.Utils.TestGraphs;
import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModel;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.DymaLib.Weights.LatencyTable;
import org.fenlatro.MicroBlazeDyma.RunFixtures;
import org.fenlatro.MicroBlazeDyma.Data.ExecutionData;
import org.fenlatro.MicroBlazeDyma.Data.Graph.DistGraphDispenser;
import org.fenlatro.MicroBlazeDyma.Data.Graph.GraphData;
import org.fenlatro.MicroBlazeDyma.Estimation.Sra.Modifier;
import org.fenlatro.MicroBlazeDyma.Estimation.Sra.SraEstimatorData;
import org.fenlatro.MicroBlazeDyma.Estimation.Sra.SraEstimatorSetup;
import org.fenlatro.MicroBlazeDyma.Estimation.Sra.SraEstimatorUtils;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.SraPipelinedUtils;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.StoreData;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data.PipModuleDataDispenser;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data.PipelinedModuleData;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Scheduling.SchedulingType;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.LoopSegment;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;

/**
 * A loop run 10 times: r4 = mem[r5] + 1; mem[r5] = r4; r6 = mem[r5 + 4]; r7 = 5; r5 += 4, until
 * --r3 is 0. Loads take 2 cycles, wires none.
 */
public class SraEstimationTest {

    /**
     * bri 0 at the end branches to itself, keeping the program after the loop has exited.
     */
    private static final String[] LOOP = { "addi r3, r0, 10", "addi r5, r0, 256", "bri 4", "lwi r4, r5, 0",
            "addi r4, r4, 1", "swi r4, r5, 0", "lwi r6, r5, 4", "addi r7, r0, 5", "addi r3, r3, -1", "beqid r3, 12",
            "addi r5, r5, 4", "bri -32", "bri 0" };
    /**
     * Loads take 2, pass nodes 0 so wires add nothing, and every other op takes 1.
     */
    private static final BaseGraphLatencies LATENCIES = TestGraphs.latencies(GraphOp.load, 2, GraphOp.pass, 0);

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    private static String column(List<ExecutionData> results, Function<ExecutionData, List<?>> list) {
        // Takes the first entry of the chosen list from each result; for cplList over the four
        // modifiers this gives "[6, 4, 0, 0]".
        return results.stream().map(data -> list.apply(data).get(0)).collect(Collectors.toList()).toString();
    }

    /**
     * Turns on the three transformations and picks the memory model by its enum name; other fields
     * keep their defaults.
     */
    private SraEstimatorData setup(String memoryModel) {
        SetupData setup = SetupData.create(SetupDefinition.create(SraEstimatorSetup.class));
        for (SraEstimatorSetup field : Arrays.asList(SraEstimatorSetup.ConstantPropagation,
                SraEstimatorSetup.RemoveAddZeroOperations, SraEstimatorSetup.TransformMulToMux)) {
            setup.put(field, FieldValue.create("true", FieldType.bool));
        }
        setup.put(SraEstimatorSetup.MemoryModelToUse, FieldValue.create(memoryModel, FieldType.multipleChoice));
        return SraEstimatorSetup.newData(setup);
    }

    @Test
    public void sarEstimateOfARun() {
        RunFixtures.Run run = RunFixtures.run(folder.getRoot(), "prog", LOOP, null);
        MegablockDispenser dispenser = run.dispenser;
        String name = run.idResults.loopSegments.get(0).megablockName;
        SraEstimatorData data = setup("ProgramOrder");

        // The graph stored in the dispenser is changed in place, so the getBaseGraph calls below
        // see the rewritten graph.
        SraEstimatorUtils.applyGraphTransformations(data, dispenser);
        // The address adds of r5 + 0 became wires, r7 = 0 + 5 a constant liveout
        String ops = dispenser.getBaseGraph(name).getGraph().getNodeList().toString();
        assertTrue(ops, ops.contains("pass") && !ops.contains("[addi r7"));
        assertEquals(5, dispenser.getBaseGraph(name).getOutputInfo().constantOutput.get("r7"));

        DistGraphDispenser distGraphs = new DistGraphDispenser(dispenser, LATENCIES, data.cgra1d, data.memoryModel,
                true);
        GraphData graphData = new GraphData(dispenser, LATENCIES);
        List<ExecutionData> results = new ArrayList<>();
        // One result per Modifier in enum order, read by index below.
        for (Modifier modifier : Modifier.values()) {
            results.add(SraEstimatorUtils.getExecutionResults(run.idResults, dispenser, distGraphs, LATENCIES,
                    data.coprocessorToProcessorClockRatio, modifier, graphData));
        }
        // load, add, store, then the second load waits for the store (ideally it does not)
        assertEquals("[6, 4, 0, 0]", column(results, r -> r.cplList));
        // Each CPL is multiplied by the 10 iterations: 6 gives 60 and 4 gives 40.
        assertEquals("[60, 40, 0, 0]", column(results, r -> r.rpuCyList));
        LoopSegment segment = run.idResults.loopSegments.get(0);
        // Eight cycles plus the cycles of the iteration that did not complete.
        long overhead = 8 + segment.failedIterationCycles;
        // live-ins r3, r5; liveouts r3 to r6 and the carry
        assertEquals(Arrays.asList(overhead + 7), results.get(2).overheadCyList);
        assertEquals(Arrays.asList(overhead), results.get(3).overheadCyList);
        ExecutionData none = results.get(0);
        // getEqSwCycles(9) for the 9 completed iterations equals the segment's completed-iteration
        // cycles.
        assertEquals(segment.completedIterationsCycles, none.getEqSwCycles(9));
        // The expected average is 100 / 9, about 11.11.
        assertEquals(10 * 10 / 9.0, none.getAvgMinMaxExecutedOpsPerIt(1).get(0).doubleValue(), 1e-9);

        // At a ratio of 2.0 the 60 cycles become 30.
        assertEquals(Arrays.asList(30L), SraEstimatorUtils.getEstimationData(run.idResults, dispenser, distGraphs,
                LATENCIES, 2.0).rpuCyList);
        // A given CPL of 5 for the megablock times 10 iterations gives 50.
        assertEquals(Arrays.asList(50L), SraEstimatorUtils.parseResults(null, graphData, run.idResults,
                Map.of(name, 5), dispenser, none.maxFusPerLine, 1.0).rpuCyList);
    }

    @Test
    public void pipelinedSarEstimateOfARun() {
        RunFixtures.Run run = RunFixtures.run(folder.getRoot(), "prog", LOOP, null);
        MegablockDispenser dispenser = run.dispenser;
        String name = run.idResults.loopSegments.get(0).megablockName;
        CgraRow cgra = setup("ProgramOrder").cgra1d;

        // Stores are moved out of the graphs into StoreData per megablock.
        Map<String, StoreData> stores = SraPipelinedUtils.removeStoreOperations(dispenser);
        StoreData storeData = stores.get(name);
        // A store latency of 3 on its single line gives 3 store cycles.
        assertEquals(1, storeData.getNumStoreLines(cgra));
        assertEquals(3, storeData.getNumStoreCycles(cgra, new LatencyTable(Map.of("store", 3), 1)));
        // A second call finds no stores left, because the first call removed them.
        assertTrue(SraPipelinedUtils.removeStoreOperations(dispenser).get(name).storeNodes.isEmpty());

        PipModuleDataDispenser pipData = new PipModuleDataDispenser(dispenser, stores, LATENCIES, cgra,
                MemoryModel.ProgramOrder, false);
        // IM: the two address adds, then the two loads; LM: the loop body without the store
        PipelinedModuleData module = pipData.getData(name);
        // Values in order: imLoadCy, imRegularCy, lmCy, lmStages, smCy.
        assertEquals("[2, 3, 1, 4, 1]", Arrays.toString(new int[] { module.imLoadCy, module.imRegularCy,
                module.lmCy, module.lmStages, module.smCy }));
        // long runs: (3 + 1) cycles and (4 + 10) ops times (4 + 600000000 - 1) do not fit an int
        assertEquals(3_000_000_013L, SchedulingType.sequential.getSraPipCycles(module, 600_000_000));
        assertEquals(9_000_000_052L, SchedulingType.sequential.getExecutedOps(module, 600_000_000));
        // overlapped: 3 + 3 * 3 + 4 * 600000000 + 1 cycles, 4 + 14 * 3 + 15 * 600000000 + 10 ops
        assertEquals(2_400_000_013L, SchedulingType.overlapped.getSraPipCycles(module, 600_000_000));
        assertEquals(9_000_000_056L, SchedulingType.overlapped.getExecutedOps(module, 600_000_000));
        // three store cycles: (3 + 1) * (4 + 1000000000 - 1) + 3 * 1000000000 + 1
        assertEquals(7_000_000_013L, SchedulingType.sequential.getSraPipCycles(new PipelinedModuleData(2, 3, 1, 4, 3,
                module.imDistGraph, module.lmDistGraph, module.storeData), 1_000_000_000));

        List<ExecutionData> results = new ArrayList<>();
        for (SchedulingType scheduling : SchedulingType.values()) {
            // Each scheduling type must give the same rpu cycles through getExecutionData,
            // getEstimationData and parseResults.
            ExecutionData data = SraPipelinedUtils.getExecutionData(run.idResults, dispenser, pipData, LATENCIES,
                    scheduling, cgra, 1.0);
            results.add(data);
            assertEquals(data.rpuCyList, SraPipelinedUtils.getEstimationData(run.idResults, dispenser, pipData,
                    LATENCIES, scheduling, cgra, 1.0).rpuCyList);
            assertEquals(data.rpuCyList, SraPipelinedUtils.parseResults(null, null, run.idResults, scheduling,
                    Map.of(name, module), dispenser, data.maxFusPerLine, 1.0).rpuCyList);
        }
        // One entry per SchedulingType, in values() order.
        assertEquals("[5, 4]", column(results, r -> r.cplList));
        assertEquals("[58, 49]", column(results, r -> r.rpuCyList));
    }
}
