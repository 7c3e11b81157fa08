/*
 * Tests the FW_3SP instruction-set class. It decodes encoded lines into instruction objects and
 * checks the special classes for halts, breakpoints and words with no class of their own. It also
 * checks fetching by address across the LMB and OPB ranges, and the latency and disassembly text
 * of single words. Every decode builds a fresh CPU and encodes through the TestUtils encoder.
 */
package Processors.FW_3SP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.fenlatro.DToolPlus.TestUtils;
import org.fenlatro.MicroBlaze.legacy.InstructionDecode;
import org.junit.Test;

import Processors.FW_3SP.instruction.msrset;
import system.cpu.Instruction;

public class InstSetArqTest {

    /** One line for each instruction class; the model's name is the mnemonic without the dot. */
    private static final String[] LINES = { "add r1, r2, r3", "addc r1, r2, r3", "addi r1, r2, -1", "addic r1, r2, 1",
            "addikc r1, r2, 1", "addk r1, r2, r3", "addkc r1, r2, r3", "and r1, r2, r3", "andi r1, r2, 1",
            "andn r1, r2, r3", "andni r1, r2, 1", "beq r2, r3", "beqd r2, r3", "beqid r2, 8", "bge r2, r3",
            "bged r2, r3", "br r3", "bra r3", "brad r3", "brai 8", "braid 8", "brd r3", "bri 8", "brid 8",
            "brk r16, r3", "brld r15, r3", "brlid r15, 8", "bsll r1, r2, r3", "bslli r1, r2, 3", "bsra r1, r2, r3",
            "bsrl r1, r2, r3", "bsrli r1, r2, 3", "cget r1, rfsl2", "cmp r1, r2, r3", "cmpu r1, r2, r3",
            "cput r2, rfsl2", "fadd r1, r2, r3", "fcmp.eq r1, r2, r3", "fcmp.ge r1, r2, r3", "fcmp.gt r1, r2, r3",
            "fcmp.le r1, r2, r3", "fcmp.lt r1, r2, r3", "fcmp.ne r1, r2, r3", "fcmp.un r1, r2, r3",
            "fdiv r1, r2, r3", "fint r1, r2", "flt r1, r2", "fmul r1, r2, r3", "frsub r1, r2, r3", "get r1, rfsl2",
            "idiv r1, r2, r3", "idivu r1, r2, r3", "imm 0x1234", "lbu r1, r2, r3", "lhui r1, r2, 2",
            "lw r1, r2, r3", "lwi r1, r2, 4", "lwr r1, r2, r3", "mfs r1, rmsr", "msrset r1, 4", "rsubk r1, r2, r3",
            "rsubkc r1, r2, r3", "rtbd r15, 8", "rtid r14, 8", "sb r1, r2, r3", "sbi r1, r2, 1", "sext16 r1, r2",
            "sh r1, r2, r3", "sra r1, r2", "src r1, r2", "srl r1, r2", "swi r1, r2, 4", "wdc r2, r3",
            "wic r2, r3" };

    /**
     * The address given becomes the PC of the decoded instruction, which the tests check against
     * 0x40.
     */
    private static Instruction decode(int address, String line) {
        return TestUtils.newCPU().getInstructionSetArchitectureClass().decode(address,
                TestUtils.getEncoder().encode(line));
    }

    @Test
    public void everyFormatDecodesToItsClass() {
        for (String line : LINES) {
            Instruction instruction = decode(0x40, line);
            // The expected text is the mnemonic with any dot removed, so "fcmp.eq" must print
            // "fcmpeq".
            assertEquals(line, line.split(" ")[0].replace(".", ""), instruction.toString());
            assertEquals(line, 0x40, instruction.getPC());
        }
    }

    @Test
    public void haltsBreakpointsAndWordsWithoutAClass() {
        // A branch that targets its own address decodes to stop, whether the target is relative
        // (offset 0) or absolute (0x40 from 0x40). An absolute branch to 0x44 is an ordinary
        // instruction, and brki decodes to breakpoint only with r16.
        Object[][] cases = { { 0x40, "bri 0", stop.class }, { 0x40, "brid 0", stop.class },
                { 0x40, "brai 0x40", stop.class }, { 0x40, "braid 0x40", stop.class }, { 0x40, "brai 0x44", null },
                { 0x40, "brki r16, 0x18", breakpoint.class }, { 0x40, "brki r15, 0x18", illegal.class },
                { 0x40, "addik r1, r2, 3", illegal.class }, { 0x40, "add r0, r0, r0", illegal.class },
                { 0x40, "rtsd r15, 8", illegal.class } };
        for (Object[] c : cases) {
            Instruction instruction = decode((Integer) c[0], (String) c[1]);
            if (c[2] == null) {
                // A null expectation accepts any class from a package whose name ends in
                // "instruction".
                assertTrue((String) c[1], instruction.getClass().getPackage().getName().endsWith("instruction"));
            } else {
                assertEquals((String) c[1], c[2], instruction.getClass());
            }
            assertEquals((String) c[1], 0x40, instruction.getPC());
        }
    }

    @Test
    public void fetchLatencyAndText() {
        FW_3SP cpu = TestUtils.newCPU();
        InstSetArq isa = cpu.getInstructionSetArchitectureClass();
        // With an LMB of 0x100 bytes, address 0x100 is the first one outside it, and 0x90004100
        // lies in the OPB.
        cpu.getMemory().setLMB_range(0, 0x100);
        cpu.getMemory().setOPB_range(0x90000000L, 0xFFFFFFFFL);
        cpu.getMemory().putMemoryWord(8, TestUtils.getEncoder().encode("idiv r1, r2, r3"));
        assertEquals("idiv", isa.fetch(8).toString());
        // A fetch outside the LMB and below the OPB gives an illegal instruction, while an OPB
        // address gives mapped.
        assertEquals(illegal.class, isa.fetch(0x100).getClass());
        assertEquals(mapped.class, isa.fetch(0x90004100).getClass());

        // Latencies pair with lines by index, so idiv takes 34, lwi 2, beq 1, bri 3 and addik 1.
        int[] latencies = { 34, 2, 1, 3, 1 };
        String[] lines = { "idiv r1, r2, r3", "lwi r1, r2, 4", "beq r2, r3", "bri 8", "addik r1, r2, 3" };
        for (int i = 0; i < lines.length; i++) {
            int word = TestUtils.getEncoder().encode(lines[i]);
            assertEquals(lines[i], latencies[i], isa.getLatency(word));
            // The instruction set's text must match InstructionDecode word for word.
            assertEquals(InstructionDecode.toString(word), isa.toString(word));
        }
        // A word with no instruction text gives an empty string, which Memory.toString treats as
        // "no instruction" and prints without parentheses.
        assertEquals("", InstSetArq.toStringStatic(0xFFFFFFFF));
        // words as MicroBlaze encodes them, not through the encoder
        assertEquals(msrset.class, isa.decode(0, 0x94100002).getClass());
        assertEquals("msrset r0, 2", isa.toString(0x94100002));
        assertEquals("msrclr r3, 16384", isa.toString(0x94714000));
    }
}
