/*
 * Runs single-address identification over a simulated two-loop program and over the trace the
 * simulator wrote, and checks the loop segments both give. It also checks which megablock the
 * start-address table keeps when two megablocks begin at the same address.
 */
package org.fenlatro.MicroBlazeDyma.MegablockIdentification;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.RunFixtures;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Utils.MapMbIndexToNodeId;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai.SaiUtils;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai.SingleAddressIdentification;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.MegablockAsm;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenserManual;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SingleAddressIdentificationTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void loopSegmentsOfAProgramAndOfItsTrace() throws Exception {
        // The ELF file and every output file go in the temporary folder, which the rule removes
        // after the test.
        RunFixtures.Run run = RunFixtures.run(tmp.getRoot(), "loops", RunFixtures.TWO_LOOPS, tmp.newFolder("out"));
        IdentificationResults id = run.idResults;

        assertEquals(2, id.loopSegments.size());
        LoopSegment first = id.loopSegments.get(0);
        LoopSegment second = id.loopSegments.get(1);
        assertEquals("loops-1", first.megablockName);
        assertEquals("loops-2", second.megablockName);
        // The last iteration is only known complete when the next one starts, so it stays the failed one
        assertEquals(9, first.completedIterations);
        // Nine iterations of five instructions give 45, and 63 cycles over nine iterations
        // averages seven cycles each.
        assertEquals(45, first.completedIterationsInstructions);
        assertEquals(63, first.completedIterationsCycles);
        // The failed iteration ran four instructions before leaving the loop.
        assertEquals(4, first.failedIterationInstructions);
        // The exit test of the failed iteration was taken
        assertEquals(0, first.exitNumber);
        // The second loop runs 8 times and again leaves one iteration as the failed one: 7 × 5 =
        // 35.
        assertEquals(7, second.completedIterations);
        assertEquals(35, second.completedIterationsInstructions);
        assertEquals(run.results.totalCycles, id.totalCycles);
        assertEquals(run.results.totalInstructions, id.totalInstructions);

        // The trace the processor wrote gives the same segments, at one cycle per instruction
        IdentificationResults fromTrace = new SingleAddressIdentification(RunFixtures.simulatorData())
                .process(run.results.traceFile, run.dispenser);
        assertEquals(2, fromTrace.loopSegments.size());
        assertEquals(45, fromTrace.loopSegments.get(0).completedIterationsCycles);
        // At one cycle per instruction, the trace's total cycles equal the run's instruction
        // count.
        assertEquals(run.results.totalInstructions, fromTrace.totalCycles);
    }

    @Test
    public void sameStartAddressKeepsTheMegablockWithMoreCycles() {
        List<MbInstructionExt> instructions = Arrays.asList(
                new MbInstructionExt(MbInstruction.create(0x4, "addik r3, r3, -1", 1), false),
                new MbInstructionExt(MbInstruction.create(0x8, "bnei r3, -4", 1), true));
        // Both orders of cycle counts are tried, so the winner follows the cycles and not the id
        // order: {10, 20} keeps p-12 and {20, 10} keeps p-1.
        for (long[] cycles : new long[][] { { 10, 20 }, { 20, 10 } }) {
            // Megablocks 1 and 12 each appear once, with this round's cycles.
            MegablockCounterWithCoverageV2 counter = new MegablockCounterWithCoverageV2("p");
            counter.addAppearance(1);
            counter.addCycles(1, cycles[0]);
            counter.addAppearance(12);
            counter.addCycles(12, cycles[1]);

            // Both megablocks get the same instructions, so both start at 0x4.
            MegablockDispenserManual dispenser = new MegablockDispenserManual(
                    Arrays.asList(new BaseGraph("p-1"), new BaseGraph("p-12")),
                    Arrays.asList(new MegablockAsm("p-1", instructions, new MapMbIndexToNodeId()),
                            new MegablockAsm("p-12", instructions, new MapMbIndexToNodeId())),
                    counter);

            Map<Integer, String> table = SaiUtils.buildStartAddressTable(dispenser);
            // The table holds a single entry, for 0x4.
            assertEquals(Map.of(0x4, cycles[0] > cycles[1] ? "p-1" : "p-12"), table);
        }
    }
}
