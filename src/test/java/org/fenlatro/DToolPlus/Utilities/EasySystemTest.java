/*
 * Runs small MicroBlaze programs through a SysteM built by DToolUtils.newSysteM, from an ELF in a
 * temporary folder and the test system configuration. EasySystem steps and reports the program
 * counter, instruction text, registers, events and results. FastSystem steps with program counters
 * only. Dumper prints memories and registers after a full run. The shared program sets r3 = 5 and
 * r4 = r3 + 2, then ends on bri 0, a jump to itself.
 */
package org.fenlatro.DToolPlus.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenlatro.DToolPlus.DToolUtils;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.TestPrograms;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import system.SysteM;

/**
 * EasySystem, FastSystem and Dumper, on systems built by DToolUtils.
 */
public class EasySystemTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String[] PROGRAM = { "addi r3, r0, 5", "addi r4, r3, 2", "bri 0" };

    /**
     * The same configuration path feeds both newSysteM and the MbSimulatorData passed with it.
     */
    private SysteM newSystem(String config, File elf) {
        return DToolUtils.newSysteM(config, elf.getPath(), new MbSimulatorData(false, false, null, null, config));
    }

    private SysteM newSystem(String... asm) throws Exception {
        return newSystem(TestPrograms.systemConfig(), TestPrograms.writeElf(tmp.newFile(), asm));
    }

    @Test
    public void easySystemStepsToTheEndWithEvents() throws Exception {
        EasySystem easy = new EasySystem(newSystem(PROGRAM));
        List<Object> events = new ArrayList<>();
        easy.enableEvents();
        easy.getEventController().registerReceiver(event -> events.add(event.getData()));

        List<String> steps = new ArrayList<>();
        // The first step comes before the check, so getInstruction and getPc refer to the step
        // just taken. The loop ends when getInstruction returns null, after which getPc is null
        // too.
        easy.step();
        while (easy.getInstruction() != null) {
            steps.add(easy.getPc() + " " + easy.getInstruction());
            easy.step();
        }
        assertEquals(List.of("0 addi r3, r0, 5", "4 addi r4, r3, 2", "8 bri 0"), steps);
        assertNull(easy.getPc());
        assertTrue(easy.isStop());
        // Enabled events arrive once per executed instruction, with data 1, 2 and 3.
        assertEquals(List.of(1L, 2L, 3L), events);
        assertEquals(Integer.valueOf(7), easy.getRegisters().get("r4"));
        assertTrue(easy.getResults(), easy.getResults().contains(" instructions:            3\n"));
    }

    @Test
    public void executeFromSkipsTheStart() throws Exception {
        EasySystem easy = new EasySystem(newSystem(PROGRAM));
        // Starting at 4 skips the addi that sets r3, so r3 stays 0 and the first step reports pc
        // 4.
        easy.executeFrom(4);
        easy.step();
        assertEquals(Integer.valueOf(4), easy.getPc());
        assertEquals(Integer.valueOf(0), easy.getRegisters().get("r3"));
    }

    @Test
    public void easySystemEndsOnAnInvalidInstruction() throws Exception {
        // The first word executes normally, and the all-ones second word makes the next step
        // throw.
        File elf = TestPrograms.writeElf(tmp.newFile(), List.of(0x20600005, 0xFFFFFFFF));
        EasySystem easy = new EasySystem(newSystem(TestPrograms.systemConfig(), elf));
        easy.step();
        try {
            easy.step();
            fail();
        } catch (RuntimeException e) {
            assertEquals("Tried to execute an invalid instruction.", e.getMessage());
        }
        // After the failed step the instruction is empty, but the system is not stopped as it is
        // after a normal end.
        assertTrue(easy.isEmptyInstruction());
        assertFalse(easy.isStop());
    }

    @Test
    public void fastSystemStepsToTheEnd() throws Exception {
        FastSystem fast = new FastSystem(newSystem(PROGRAM));
        List<Integer> pcs = new ArrayList<>();
        fast.step();
        while (fast.getPc() != null) {
            pcs.add(fast.getPc());
            fast.step();
        }
        assertEquals(List.of(0, 4, 8), pcs);
        assertTrue(fast.isStop());
    }

    @Test
    public void dumperDumpsMemoriesAndRegisters() throws Exception {
        SysteM system = newSystem(TestPrograms.systemConfig(), TestPrograms.writeElf(tmp.newFile(), PROGRAM));
        // continue_ runs the whole program before the dumps, so r3 and r4 hold 5 and 7.
        system.continue_();

        String lmb = Dumper.dumpLmbMemory(system);
        assertTrue(lmb, lmb.contains("0x00000004") && lmb.contains("(addi r4, r3, 2)"));
        List<String> opb = Arrays.asList(Dumper.dumpOpbMemory(system).split("\n"));
        assertEquals(opb.toString(), 6, opb.size());
        // The OPB dump has six lines, and the fifth is the address 0x9000410c marked "(error)".
        assertTrue(opb.toString(), opb.get(4).startsWith("0x9000410c") && opb.get(4).endsWith("(error)"));
        String registers = Dumper.dumpRegisters(system.getCPUClass());
        assertTrue(registers, registers.contains("r3 = 5\n") && registers.contains("r4 = 7\n"));
    }
}
