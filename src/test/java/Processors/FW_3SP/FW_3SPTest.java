/*
 * Tests the FW_3SP CPU by assembling text lines with the TestUtils encoder, loading them from
 * address 0 into a 0x1000-byte LMB, and cycling until cycle() stops returning 1. The check method
 * compares registers, carry, special registers and memory words against "key=value" strings. The
 * RESULTS and BRANCHES tables each drive one test loop, and runsEndWithTheirStatus checks the
 * status code that a run ends with. The static field cycles is written by run and read right
 * afterwards by the branch test.
 */
package Processors.FW_3SP;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenlatro.DToolPlus.TestUtils;
import org.fenlatro.DToolPlus.Utilities.Dumper;
import org.fenlatro.MicroBlaze.legacy.MbRegister;
import org.junit.Test;

import system.cpu.Endianness;
import system.cpu.MBCPU;
import system.memory.MemoryException;

public class FW_3SPTest {

    /**
     * Size of the LMB in bytes, so a load from 0x2000 falls outside it, as one case in
     * runsEndWithTheirStatus relies on.
     */
    private static final int MEMORY = 0x1000;

    /**
     * Produces one encoded word per line, in order, which run places 4 bytes apart.
     */
    private static List<Integer> encode(String... lines) {
        List<Integer> words = new ArrayList<>();
        for (String line : lines) {
            words.add(TestUtils.getEncoder().encode(line));
        }
        return words;
    }

    /** The cycles of the last run. */
    private static int cycles;

    /** Loads the program at 0 (LMB of MEMORY bytes, OPB from 0x90000000) and cycles until it ends. */
    static FW_3SP run(Endianness order, List<Integer> words) {
        FW_3SP cpu = TestUtils.newCPU();
        // The byte order is set before anything is loaded or run, because it decides how sub-word
        // loads and stores land within a word.
        cpu.setEndianess(order);
        cpu.getMemory().setLMB_range(0, MEMORY);
        // Every address from 0x90000000 to the top of the 32-bit space is on the OPB.
        cpu.getMemory().setOPB_range(0x90000000L, 0xFFFFFFFFL);
        for (int i = 0; i < words.size(); i++) {
            // Line i is placed at byte address 4 * i and is also recorded as a program word.
            cpu.getMemory().putMemoryWord(4 * i, words.get(i));
        }
        cpu.checkVariables();
        // cycles ends up equal to the number of cycle() calls made, the last of them being the one
        // that returned something other than 1. If the very first call returns 2, cycles is 1; if
        // every call returns 1, the loop stops at 999 calls.
        for (cycles = 1; cycles < 1000 && cpu.cycle() == 1; cycles++) {
        }
        return cpu;
    }

    static FW_3SP run(String... lines) {
        // Text programs run little-endian unless a caller chooses otherwise.
        return run(Endianness.LITTLE_ENDIAN, encode(lines));
    }

    /** "r5=1 c=1 msr=0x4 @256=..." : registers, carry, special registers and memory words. */
    static void check(FW_3SP cpu, String expected, String what) throws MemoryException {
        // Items are separated by single spaces, and each one is split on "=" into a key and a
        // value.
        for (String item : expected.split(" ")) {
            String[] kv = item.split("=");
            // Long.decode accepts hex with 0x and a minus sign, and the cast keeps the low 32
            // bits, so 0xffffffff and -1 compare equal.
            int value = (int) Long.decode(kv[1]).longValue();
            int actual;
            if (kv[0].equals("c")) {
                actual = cpu.getMSRCarry();
            } else if (kv[0].startsWith("@")) {
                // After "@" the address is read as decimal, so "@256" reads the word at 0x100.
                actual = cpu.getMemory().getMemoryWord(Integer.parseInt(kv[0].substring(1)));
            } else if (kv[0].matches("r\\d+")) {
                actual = cpu.getGeneral(Integer.parseInt(kv[0].substring(1)));
            } else {
                // Any other key is upper-cased and prefixed with R to name a special register:
                // "msr" becomes RMSR and "fsr" becomes RFSR.
                actual = cpu.getRegister(MbRegister.valueOf("R" + kv[0].toUpperCase()));
            }
            // The values are compared as hex strings, so a failure shows both sides in hex.
            assertEquals(what + ": " + kv[0], Integer.toHexString(value), Integer.toHexString(actual));
        }
    }

    @Test
    public void testUtilsRunsAListWithTheConfiguredLatencies() throws MemoryException {
        FW_3SP cpu = TestUtils.newCPU();
        // The same cpu object is passed in, so instruction counts and register dumps can be read
        // from either cpu or result.
        MBCPU result = TestUtils.newCPUTest(cpu, encode("addi r3, r0, 5", "addi r4, r0, 7", "add r5, r3, r4",
                "idiv r6, r3, r5", "lwi r7, r0, 4"));
        check((FW_3SP) result, "r3=5 r4=7 r5=12 r6=2 r7=0x20800007", "newCPUTest");
        assertEquals(5, cpu.getNumberInstructions());
        assertTrue(Dumper.dumpRegisters(cpu).contains("r5 = 12\n"));
    }

    // program (setup lines, then the instruction(s); "BIG;" first runs it big-endian), expected
    private static final String[][] RESULTS = {
            { "addi r3, r0, -1;addi r4, r0, 2;add r5, r3, r4", "r5=1 c=1" },
            { "addi r3, r0, 1;addi r4, r0, 2;msrset r0, 4;addc r5, r3, r4", "r5=4 c=0" },
            { "addi r3, r0, -1;addi r4, r0, 1;msrset r0, 4;addc r5, r3, r4", "r5=1 c=1" },
            { "addi r3, r0, -1;addi r4, r0, 2;addk r5, r3, r4", "r5=1 c=0" },
            { "addi r3, r0, 1;addi r4, r0, 2;msrset r0, 4;addkc r5, r3, r4", "r5=4 c=1" },
            { "addi r3, r0, -1;addi r5, r3, 1", "r5=0 c=1" },
            { "addi r3, r0, -1;msrset r0, 4;addic r5, r3, 0", "r5=0 c=1" },
            { "addi r3, r0, 1;msrset r0, 4;addikc r5, r3, 5", "r5=7 c=1" },
            { "addi r3, r0, 2;addi r4, r0, 7;rsubk r5, r3, r4", "r5=5" },
            { "addi r3, r0, 2;addi r4, r0, 7;rsubkc r5, r3, r4", "r5=4" },
            { "addi r3, r0, 5;addi r4, r0, -3;cmp r5, r3, r4", "r5=0xfffffff8" },
            { "addi r3, r0, -3;addi r4, r0, 5;cmp r5, r3, r4", "r5=8" },
            { "addi r3, r0, -3;addi r4, r0, 5;cmpu r5, r3, r4", "r5=0x80000008" },
            { "addi r3, r0, 12;addi r4, r0, 10;and r5, r3, r4;andi r6, r3, 10;andn r7, r3, r4;andni r8, r3, 10",
                    "r5=8 r6=8 r7=4 r8=4" },
            { "addi r3, r0, -3;sra r5, r3;srl r6, r3", "r5=-2 r6=0x7ffffffe c=1" },
            { "addi r3, r0, 2;msrset r0, 4;src r5, r3", "r5=0x80000001 c=0" },
            { "imm 0;addi r3, r0, 0x8001;sext16 r5, r3", "r3=0x8001 r5=0xffff8001" },
            { "addi r3, r0, 3;addi r4, r0, 4;bsll r5, r3, r4;bslli r6, r3, 4", "r5=48 r6=48" },
            { "addi r3, r0, -16;addi r4, r0, 28;bsrl r5, r3, r4;bsrli r6, r3, 28;bsra r7, r3, r4", "r5=15 r6=15 r7=-1" },
            { "addi r3, r0, 5;addi r4, r0, -12;idiv r5, r3, r4;idivu r6, r3, r4", "r5=-2 r6=858993456" },
            // 1.5f and 2.0f
            { "imm 0x3fc0;addi r3, r0, 0;imm 0x4000;addi r4, r0, 0;fadd r5, r3, r4;frsub r6, r3, r4;fmul r7, r3, r4;"
                    + "fdiv r8, r3, r4", "r5=0x40600000 r6=0x3f000000 r7=0x40400000 r8=0x3faaaaab" },
            { "imm 0x3fc0;addi r3, r0, 0;imm 0x4000;addi r4, r0, 0;fcmp.lt r5, r4, r3;fcmp.gt r6, r4, r3;"
                    + "fcmp.eq r7, r3, r3;fcmp.ne r8, r3, r4;fcmp.le r9, r4, r3;fcmp.ge r10, r4, r3;fcmp.un r11, r3, r4",
                    "r5=1 r6=0 r7=1 r8=1 r9=1 r10=0 r11=0" },
            { "imm 0x7fc0;addi r3, r0, 0;fcmp.un r5, r3, r3", "r5=1" },
            { "addi r3, r0, -7;flt r5, r3;imm 0x3fc0;addi r4, r0, 0;fint r6, r4", "r5=0xc0e00000 r6=1" },
            { "imm 0;addi r3, r0, 0;fdiv r5, r3, r3", "r5=0xffc00000 fsr=0x10 esr=6" },
            // 2^127 and 2^-126: each result overflows (OF); a quiet NaN compared raises nothing, a signaling one IO
            { "imm 0x7f00;addi r3, r0, 0;fmul r5, r3, r3", "r5=0x7f800000 fsr=4 esr=6" },
            { "imm 0x7f00;addi r3, r0, 0;imm 0xff00;addi r4, r0, 0;frsub r5, r3, r4", "r5=0xff800000 fsr=4 esr=6" },
            { "imm 0x7f00;addi r3, r0, 0;imm 0x0080;addi r4, r0, 0;fdiv r5, r4, r3", "r5=0x7f800000 fsr=4 esr=6" },
            { "imm 0x7f80;addi r3, r0, 0;imm 0x4000;addi r4, r0, 0;fmul r5, r3, r4;frsub r6, r4, r3;fdiv r7, r4, r3",
                    "r5=0x7f800000 r6=0x7f800000 r7=0x7f800000 fsr=0 esr=0" },
            { "imm 0x7fc0;addi r3, r0, 0;imm 0x3fc0;addi r4, r0, 0;fcmp.eq r5, r3, r4;fcmp.ne r6, r4, r3;"
                    + "fcmp.un r7, r3, r4", "r5=0 r6=1 r7=1 fsr=0 esr=0" },
            { "imm 0x7fa0;addi r3, r0, 0;fcmp.un r5, r3, r3", "r5=1 fsr=0x10 esr=6" },
            { "imm 0x1234;addi r5, r0, 0x5678", "r5=0x12345678" },
            { "imm 0x1234;add r6, r0, r0;addi r5, r0, -2", "r5=-2" },
            { "msrset r0, 4;msrset r5, 2;mfs r6, rmsr;mfs r7, rpc", "r5=0x80000004 r6=0x80000006 r7=12" },
            { "addi r3, r0, 8;brk r16, r3;addi r5, r0, 1", "r16=4 r5=1 msr=8" },
            // links and caches: only their registers are read
            { "addi r5, r0, 3;get r5, rfsl1;cget r5, rfsl1;cput r5, rfsl1;wdc r5, r0;wic r5, r0", "r5=3" },
            // little-endian bytes and half words
            { "addi r3, r0, 0x100;imm 0x1122;addi r4, r0, 0x3344;swi r4, r3, 0;lbu r5, r3, r0;lhui r6, r3, 2;"
                    + "lw r7, r3, r0;lwi r8, r3, 0;lwr r9, r3, r0", "r5=0x44 r6=0x1122 r7=0x11223344 r8=0x11223344 r9=0x11223344" },
            { "addi r3, r0, 0x100;addi r4, r0, 0x3344;sb r4, r3, r0;sbi r4, r3, 5;addi r6, r0, 2;sh r4, r3, r6",
                    "@256=0x33440044 @260=0x4400" },
            { "BIG;addi r3, r0, 0x100;addi r4, r0, 0x3344;sb r4, r3, r0;sbi r4, r3, 5;addi r6, r0, 2;sh r4, r3, r6;"
                    + "lbu r7, r3, r0;lhui r8, r3, 2", "@256=0x44003344 @260=0x440000 r7=0x44 r8=0x3344" },
    };

    /**
     * Each row is run as its own program on a fresh CPU, so no state carries over from one row to
     * the next.
     */
    @Test
    public void everyInstructionGivesItsMicroBlazeResult() throws MemoryException {
        for (String[] row : RESULTS) {
            // A final "bri 0" ends the program; the halt class it decodes to is checked in
            // InstSetArqTest.
            String program = row[0] + ";bri 0";
            Endianness order = Endianness.LITTLE_ENDIAN;
            // The "BIG;" marker is removed before encoding, so it is never assembled as an
            // instruction.
            if (program.startsWith("BIG;")) {
                order = Endianness.BIG_ENDIAN;
                program = program.substring(4);
            }
            FW_3SP cpu = run(order, encode(program.split(";")));
            // One more cycle after the halt must still return 2, which shows the run ended at "bri
            // 0" and not at the 999-call cap or on another status.
            assertEquals(row[0], 2, cpu.cycle());
            check(cpu, row[1], row[0]);
        }
    }

    // program, expected, cycles: 3 to fill the pipeline, then the latencies (the final bri 0 takes 1)
    private static final String[][] BRANCHES = {
            // taken without delay slot: what was fetched is dropped
            { "addi r5, r0, 1;bri 8;addi r5, r5, 10;addi r5, r5, 100", "r5=101", "9" },
            { "addi r4, r0, 12;br r4;addi r5, r0, 1;addi r5, r0, 2;addi r6, r0, 3", "r5=0 r6=3", "9" },
            { "addi r4, r0, 16;bra r4;addi r5, r0, 1;addi r5, r0, 2;addi r6, r0, 3", "r5=0 r6=3", "9" },
            { "brai 12;addi r5, r0, 1;addi r5, r0, 2;addi r6, r0, 3", "r5=0 r6=3", "8" },
            // with delay slot: the next instruction executes, then the target
            { "brid 12;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=1 r6=3 btr=12", "8" },
            { "addi r4, r0, 12;brd r4;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=1 r6=3", "9" },
            { "addi r4, r0, 16;brad r4;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=1 r6=3", "9" },
            { "braid 12;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=1 r6=3", "8" },
            { "brlid r15, 12;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r15=0 r5=1 r6=3", "8" },
            { "addi r4, r0, 12;brld r15, r4;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r15=4 r5=1 r6=3", "9" },
            { "addi r15, r0, 4;rtid r15, 12;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=1 r6=3 msr=2", "9" },
            { "msrset r0, 8;addi r15, r0, 8;rtbd r15, 12;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3",
                    "r5=1 r6=3 msr=0", "10" },
            // conditional: taken (cond_latency) and not taken (latency)
            { "addi r4, r0, 8;beq r0, r4;addi r5, r0, 1;addi r6, r0, 3", "r5=0 r6=3", "9" },
            { "addi r3, r0, 1;addi r4, r0, 12;beq r3, r4;addi r5, r0, 1;addi r6, r0, 3", "r5=1 r6=3", "9" },
            { "addi r3, r0, -1;addi r4, r0, 12;bge r3, r4;addi r5, r0, 1;addi r6, r0, 3", "r5=1 r6=3", "9" },
            { "addi r4, r0, 8;bge r0, r4;addi r5, r0, 1;addi r6, r0, 3", "r5=0 r6=3", "9" },
            { "addi r4, r0, 12;beqd r0, r4;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=1 r6=3", "9" },
            { "addi r4, r0, 12;bged r0, r4;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=1 r6=3", "9" },
            { "beqid r0, 12;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=1 r6=3", "8" },
            { "addi r3, r0, 1;beqid r3, 12;addi r5, r0, 1;addi r5, r5, 10;addi r6, r0, 3", "r5=11 r6=3", "9" },
            // latency stalls: idiv 34, lwi 2, fdiv 30
            { "addi r3, r0, 1;idiv r5, r3, r3;lwi r6, r0, 0;fdiv r7, r0, r0", "r5=1", "71" },
    };

    @Test
    public void branchesDelaySlotsAndStalls() throws MemoryException {
        for (String[] row : BRANCHES) {
            // Branch rows always run little-endian and start from address 0, so the branch targets
            // in the table are byte addresses from the start of the program.
            FW_3SP cpu = run((row[0] + ";bri 0").split(";"));
            assertEquals(row[0], 2, cpu.cycle());
            check(cpu, row[1], row[0]);
            // Compares the number of cycle() calls that run counted. In the last row, 3 cycles to
            // fill the pipeline + addi 1 + idiv 34 + lwi 2 + fdiv 30 + the final bri 1 gives 71.
            assertEquals(row[0], Integer.parseInt(row[2]), cycles);
        }
    }

    @Test
    public void runsEndWithTheirStatus() throws MemoryException {
        // Each case is a program, the status its run ends with, and the register values at that
        // point: "bri 0" halts with 2, the addik line ends with 8, division by zero with 7, a load
        // at 0x2000 beyond the LMB with 13, misaligned loads and stores with 14, a branch to
        // 0x90000000 with 9, and brki r16 with 11.
        Object[][] ends = {
                // program, status, expected
                { "bri 0", 2, "r0=0" },
                { "addi r3, r0, 1;addik r3, r0, 2", 8, "r3=1" },
                { "addi r3, r0, 0;idiv r5, r3, r3", 7, "msr=0x40" },
                { "addi r3, r0, 0x2000;lw r5, r3, r0", 13, "ear=0x2000" },
                { "addi r3, r0, 0x101;lwi r5, r3, 0", 14, "ear=0x101 esr=0x8a0" },
                { "addi r3, r0, 0x101;swi r5, r3, 0", 14, "esr=0xca0" },
                { "imm 0x9000;addi r3, r0, 0;bra r3", 9, "r3=0x90000000" },
                { "addi r3, r0, 1;brki r16, 0x18", 11, "r16=4" },
        };
        for (Object[] end : ends) {
            FW_3SP cpu = run(((String) end[0]).split(";"));
            assertEquals((String) end[0], end[1], cpu.cycle());
            check(cpu, (String) end[2], (String) end[0]);
        }
        // A program made of a single zero word ends with 8, the same status as the addik line.
        assertEquals(8, run(Endianness.LITTLE_ENDIAN, Arrays.asList(0)).cycle());
    }
}
