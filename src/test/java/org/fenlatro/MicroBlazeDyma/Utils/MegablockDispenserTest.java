/*
 * Checks that a megablock dispenser rebuilt from the files a processing run wrote matches the
 * in-memory dispenser that same run produced. RunFixtures.run builds and processes the two-loop
 * program with "out" as its output folder, and the eager dispenser then reads every file in that
 * folder together with the run's ELF. Names, graphs, assembly listings, asm-to-graph maps and
 * coverage counters must agree between the two. A few values are also pinned to exact numbers, so
 * two dispensers that agree on wrong data still fail.
 */
package org.fenlatro.MicroBlazeDyma.Utils;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.DymaLib.XStream.BaseGraphXml;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.RunFixtures;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.MegablockAsm;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenserType;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MegablockDispenserTest {

    /**
     * TemporaryFolder gives each test a fresh directory and deletes it afterwards, so files from
     * one run never reach another.
     */
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void filesWrittenByTheProcessorGiveBackTheSameMegablocks() throws Exception {
        File out = tmp.newFolder("out");
        RunFixtures.Run run = RunFixtures.run(tmp.getRoot(), "loops", RunFixtures.TWO_LOOPS, out);
        MegablockDispenser memory = run.dispenser;

        // Every file in the output folder is passed in, so any extra file the processor writes
        // there also reaches the reader.
        MegablockDispenser files = MegablockDispenserType.newDispenser(run.elf, Arrays.asList(out.listFiles()),
                MegablockDispenserType.eager);

        assertEquals(memory.getMegablockNames(), files.getMegablockNames());
        assertEquals(2, files.getMegablockNames().size());
        BaseGraphXml xml = new BaseGraphXml();
        for (String name : files.getMegablockNames()) {
            // Graphs are compared through their XML text, so the check depends on the serialised
            // form rather than on the graph's own equals.
            assertEquals(xml.toXml(memory.getBaseGraph(name)), xml.toXml(files.getBaseGraph(name)));

            MegablockAsm expected = memory.getAsm(name);
            MegablockAsm read = files.getAsm(name);
            assertEquals(name, read.megablockName);
            assertEquals(describe(expected), describe(read));
            assertEquals(expected.asmToGraph.getMap(), read.asmToGraph.getMap());
        }
        // Byte address 8 is the third word, so the two instructions before it run outside the
        // megablock.
        assertEquals(0x8, files.getAsm("loops-1").getStartPc());
        // Each entry is address, instruction text and " exit" when the instruction leaves the
        // block; beqid at 16 is the exit, and bri -16 jumps from 24 back to 8.
        assertEquals("[8 addi r4, r4, 1, 12 addi r3, r3, -1, 16 beqid r3, 12 exit, 20 addi r5, r5, 2, 24 bri -16]",
                describe(files.getAsm("loops-1")).toString());

        MegablockCounterWithCoverageV2 expected = memory.getMegablockCoverage();
        MegablockCounterWithCoverageV2 read = files.getMegablockCoverage();
        assertEquals(expected.getMegablockCounters(), read.getMegablockCounters());
        assertEquals(expected.getMegablockIterations(), read.getMegablockIterations());
        assertEquals(expected.getMegablockIterationsMax(), read.getMegablockIterationsMax());
        assertEquals(expected.getIndividualMegablockCyclesById(), read.getIndividualMegablockCyclesById());
        // Id 2 maps back to the second megablock's name, so the id-to-name table survives the
        // round trip as well.
        assertEquals("loops-2", read.getStringId(2));
    }

    /**
     * Builds one string per instruction from its address, text and exit flag, so two listings
     * compare without relying on equals of the instruction objects.
     */
    private static List<String> describe(MegablockAsm asm) {
        List<String> instructions = new ArrayList<>();
        for (MbInstructionExt inst : asm.asmInstructions) {
            instructions.add(inst.inst.getAddress32() + " " + inst.inst + (inst.isExit ? " exit" : ""));
        }
        return instructions;
    }
}
