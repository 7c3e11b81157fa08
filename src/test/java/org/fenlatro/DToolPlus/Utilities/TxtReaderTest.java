/*
 * Checks TxtReader, a trace stream over a text file with one hex address and assembly instruction
 * per line. A leading "name:" prefix and a trailing parenthesized note are ignored. Instructions
 * are cached by address. Instruction and cycle counts grow with each instruction returned, the
 * cached one included.
 */
package org.fenlatro.DToolPlus.Utilities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlaze.legacy.MbInstructionName;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class TxtReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTextTraceWithCountsAndCaching() throws Exception {
        File trace = folder.newFile("trace.txt");
        // The fourth line repeats address 0x10 behind another prefix. The empty fifth line stops
        // reading, so the final bri is never returned.
        Files.write(trace.toPath(), Arrays.asList(
                "core0: 0x00000010 addik r1, r1, -32 (function entry)",
                "0x88000014 swi r15, r1, 0",
                "0x00000018 bneid r3, -8",
                "mb: 0x00000010 addik r1, r1, -32",
                "",
                "0x0000001c bri 0"));

        TxtReader reader = new TxtReader(trace);

        MbInstruction first = (MbInstruction) reader.nextTraceInstruction();
        assertEquals(0x10, first.getAddress32());
        assertSame(MbInstructionName.addik, first.getInstructionName());
        // toString keeps only the instruction, without the "core0:" prefix or the "(function
        // entry)" note.
        assertEquals("addik r1, r1, -32", first.toString());

        MbInstruction store = (MbInstruction) reader.nextTraceInstruction();
        // An address with the top bit set must equal the int literal 0x88000014, which Java holds
        // as a negative number.
        assertEquals(0x88000014, store.getAddress32());
        assertSame(MbInstructionName.swi, store.getInstructionName());

        MbInstruction branch = (MbInstruction) reader.nextTraceInstruction();
        assertTrue(branch.isJump());
        // Operand 1 of bneid is its signed offset, -8.
        assertEquals(-8, branch.getOperands().get(1).getValue());

        // The same address again gives the cached instruction
        assertSame(first, reader.nextTraceInstruction());
        assertEquals(4, reader.getNumInstructions());
        // Each instruction counts one cycle here.
        assertEquals(4, reader.getCycles());

        // An empty line ends the trace
        assertNull(reader.nextTraceInstruction());
        assertEquals(4, reader.getNumInstructions());
        reader.close();
    }
}
