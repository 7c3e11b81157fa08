/*
 * Checks the statistics report for a trace in two ways: the text TraceStatsFile builds from a
 * finished run, and the file TraceStatsIncremental writes once its interval has passed. The first
 * test compares the whole report with numbers worked out by hand for the two-loop program. The
 * second feeds a one-loop program's trace through a TraceMegablockParser itself, then polls step()
 * until the stats object reports a write, bounded by a ten-second deadline.
 */
package org.fenlatro.MicroBlazeDyma.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.fenlatro.TestPrograms;
import org.fenlatro.DToolPlus.DToolReader;
import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlazeDyma.RunFixtures;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.ElfProcessorResults;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.TraceMegablockParser;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstruction32;
import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;
import pt.up.fe.specs.util.SpecsIo;

public class TraceStatsTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void contentsOfARunsCounter() {
        // Null is passed as the output folder; only the in-memory results are used here.
        ElfProcessorResults results = RunFixtures.run(tmp.getRoot(), "loops", RunFixtures.TWO_LOOPS, null).results;
        String contents = TraceStatsFile.getContents(results.megablockTrace, results.totalCycles,
                results.totalInstructions, RunFixtures.detectionData());

        // Each loop: iterations of 5 instructions, 7 cycles (bri takes 3), the last of 4, 5 (beqid taken takes 2).
        // loops-1, 10 iterations: 49 instructions, 68 cycles; loops-2, 8: 39, 54; before each 2, 4; the halt 1, 1.
        String expected = "Execution Cycles:131\n"
                + "Executed Instructions:93\n"
                + "CPI:" + 131.0 / 93 + "\n"
                + "Total Megablock Coverage:93.13%\n"
                + "\n-- Individual Megablock Coverage (Total) --\n"
                + "loops-1: 51.91% (68 cycles)\nloops-2: 41.22% (54 cycles)\n"
                + "\n-- Megablock Detection Options --\n"
                + "Max Pattern Size (basic blocks):16\nJump Detector:MbJumpDetector\n"
                + "\n-- Megablock Iterations --\n"
                + "Megablock 'loops-1' total / average / max: 9 / 9 / 9\n"
                + "Megablock 'loops-2' total / average / max: 7 / 7 / 7\n";
        // Worked numbers: totals are 68+54+4+4+1 = 131 cycles and 49+39+2+2+1 = 93 instructions;
        // coverage is 122/131 = 93.13%, loops-1 is 68/131 = 51.91% and loops-2 54/131 = 41.22%.
        // The iteration lines show 9 and 7 for loops that run 10 and 8 times. CPI is built by the
        // same double division, so its printed digits match the report's.
        assertEquals(expected, contents);
    }

    @Test
    public void incrementalFileWrittenAfterItsInterval() throws Exception {
        File elf = TestPrograms.writeElf(tmp.newFile("loop.elf"), RunFixtures.ONE_LOOP);
        TraceInstructionStream stream = DToolReader.newDToolReader(elf, RunFixtures.simulatorData());
        MegaBlockDetectionData detection = RunFixtures.detectionData();
        TraceMegablockParser parser = new TraceMegablockParser(detection, "loop");
        File out = tmp.newFolder("out");

        // Declared outside the try so the result can still be checked after stats is closed.
        boolean written;
        // 0.005 minutes: 300 ms
        try (TraceStatsIncremental stats = new TraceStatsIncremental(0.005, stream, parser, detection, "loop", out)) {
            // A step right after construction must not write, because the 300 ms interval cannot
            // have passed yet.
            assertFalse(stats.step());

            TraceInstruction32 inst;
            // The whole trace is parsed before polling; stats was given this same stream and
            // parser, so step() reports the counts this loop produced.
            while ((inst = stream.nextTraceInstruction()) != null) {
                parser.nextInstruction((MbInstruction) inst);
            }

            // Polls every 20 ms; written keeps the last result, so a timeout leaves it false and
            // the assertion below fails instead of the test hanging.
            long deadline = System.currentTimeMillis() + 10000;
            while (!(written = stats.step()) && System.currentTimeMillis() < deadline) {
                Thread.sleep(20);
            }
        }

        assertTrue(written);
        String contents = SpecsIo.read(new File(out, "loop" + TraceStatsFile.FILENAME_SUFFIX));
        // The file's cycle count must equal the stream's cumulative total, which holds only if the
        // file was written after the full trace was read.
        assertTrue(contents, contents.startsWith("Execution Cycles:" + stream.getCycles() + "\n"));
        // The megablock takes its name from "loop", the name given to both the parser and the
        // stats object.
        assertTrue(contents, contents.contains("Megablock 'loop-1' total / average / max: 9 / 9 / 9"));
    }
}
