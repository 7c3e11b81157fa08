/*
 * Exercises Memory's access statuses, the extraction of words, bytes and half-words, OPB device
 * latency, and a CPU program writing to the configured UART. The helper builds a memory whose LMB
 * holds addresses from 0x100 up to below 0x200 and whose OPB range starts at 0x90000000 with no
 * devices. In these cases an access that completes returns 3, a misaligned one 5, an address with
 * nothing behind it 4, and a device access still waiting 2.
 */
package system.memory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.fenlatro.DToolPlus.TestUtils;
import org.junit.Test;

import PriroLin.OPBTimerCounter.OPBTimerCounter;
import Processors.FW_3SP.FW_3SP;
import system.file.SystemConfigParser;
import system.opb_device.OPBUart;

public class MemoryTest {

    private static Memory memory() throws MemoryException {
        Memory memory = new Memory(false);
        memory.setLMB_range(0x100, 0x100);
        memory.setOPB_range(0x90000000L, 0xFFFFFFFFL);
        return memory;
    }

    @Test
    public void accessStatuses() throws MemoryException {
        Memory memory = memory();
        // Writes directly, so the reads below have a known word to find.
        memory.putMemoryWord(0x104, 0x11223344);
        // call, expected status
        Object[][] cases = { { memory.getWord(0x104), 3 }, { memory.getWord(0x106), 5 }, { memory.getWord(0xFC), 4 },
                { memory.getWord(0x200), 4 }, { memory.getWord(0x90000000), 4 }, { memory.putWord(0x108, 1), 3 },
                { memory.putWord(0x10A, 1), 5 }, { memory.putHalfWord(0x10A, 0xABCD), 3 },
                { memory.putHalfWord(0x109, 1), 5 }, { memory.putByte(0x10B, 0x1EF), 3 },
                { memory.putByte(0x300, 1), 4 } };
        // All calls run in the array initializer, in order, before this loop, so later cases see
        // earlier writes: 0x108 gets 1, the misaligned writes change nothing, the half-word puts
        // 0xABCD in the low half, and the byte keeps only 0xEF of 0x1EF, leaving 0xABEF.
        for (int i = 0; i < cases.length; i++) {
            assertEquals("case " + i, cases[i][1], cases[i][0]);
        }
        // bytes are numbered from the most significant end of the word
        assertEquals(0xABEF, memory.getMemoryWord(0x108));
        // getWord loads the word into the data register that getData and the byte and half-word
        // getters read.
        memory.getWord(0x104);
        assertEquals(0x11223344, memory.getData());
        // Big-endian index 1 counts from the top and gives 0x22; little-endian index 1 counts from
        // the bottom and gives 0x33, and half-word index 2 gives 0x1122.
        assertEquals(0x22, memory.getByteData(system.cpu.Endianness.BIG_ENDIAN, 1));
        assertEquals(0x33, memory.getByteData(system.cpu.Endianness.LITTLE_ENDIAN, 1));
        assertEquals(0x1122, memory.getHalfWordData(system.cpu.Endianness.LITTLE_ENDIAN, 2));
        // 287454020 is 0x11223344 printed in decimal.
        assertTrue(memory.toString(null).contains("0x00000104    287454020\n"));
    }

    @Test
    public void devicesAnswerAfterTheirLatency() throws MemoryException {
        Memory memory = memory();
        OPBTimerCounter timer = new OPBTimerCounter("timer0", 3, 1);
        memory.addOPBDevice(timer);
        memory.addOPBRegister(0x90000004, timer.getRegisters().get("TLR1"));

        // The write returns the completed status at once, even though the register only changes on
        // the next cycle.
        assertEquals(3, memory.putWord(0x90000004, 77));
        // TLR1 takes the written value on the next cycle
        assertEquals(0, memory.getMemoryWord(0x90000004));
        memory.cycle();
        assertEquals(77, memory.getMemoryWord(0x90000004));

        // The caller repeats the same read each cycle: two calls return 2 while the access is
        // pending, and the third completes with the register's value.
        assertEquals(2, memory.getWord(0x90000004));
        assertTrue(memory.isAccessingMemory());
        assertEquals(2, memory.getWord(0x90000004));
        assertEquals(3, memory.getWord(0x90000004));
        assertFalse(memory.isAccessingMemory());
        assertEquals(77, memory.getData());
    }

    @Test
    public void programWritesToTheUartOfTheConfiguration() throws Exception {
        SystemConfigParser config = new SystemConfigParser();
        config.load(org.fenlatro.TestPrograms.systemConfig());
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        FW_3SP cpu = TestUtils.newCPU();
        cpu.getMemory().configure(config, new PrintStream(out, true));
        // imm supplies the upper 16 bits, so r3 = 0x90004100; the word store at +4 sends 72 ('H'),
        // the byte store sends 105 ('i'), and the load from +8 reads the device's status into r5.
        String[] program = { "imm 0x9000", "addi r3, r0, 0x4100", "addi r4, r0, 72", "swi r4, r3, 4", "addi r4, r0, 105",
                "sbi r4, r3, 4", "lwi r5, r3, 8", "bri 0" };
        for (int i = 0; i < program.length; i++) {
            cpu.getMemory().putMemoryWord(4 * i, TestUtils.getEncoder().encode(program[i]));
        }
        cpu.checkVariables();
        int status = 1;
        int cycles = 0;
        // Stops as soon as cycle() returns anything but 1; the 100-cycle bound keeps a program
        // that never stops from running forever.
        for (; cycles < 100 && status == 1; cycles++) {
            status = cpu.cycle();
        }
        assertEquals(2, status);
        assertEquals("Hi", out.toString());
        assertEquals(OPBUart.STATUS_TX_EMPTY, cpu.getGeneral(5));
        // each of the three device accesses waits one more cycle (latency 2)
        assertEquals(3 + 1 + 1 + 1 + 3 + 1 + 3 + 3 + 1, cycles);
    }
}
