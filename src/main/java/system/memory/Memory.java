/*
 * Models the memory of a simulated processor as two address ranges: a sparse LMB, kept as
 * 1024-word pages that are created on first write, and an OPB range where device registers are
 * mapped by word address. The ranges start empty, so configure or the range setters must run
 * before any access can succeed. Program loading through putMemoryWord records which words hold
 * the program, and stores through putWord, putHalfWord and putByte pass through storeLmb, which
 * can warn when one of those words is overwritten. Bus accesses return a status code (DONE, BUSY,
 * UNALIGNED or BUS_ERROR) and leave a read result in data. Every device access shares one latency
 * counter, so the caller repeats the same call until it stops returning BUSY, while cycle advances
 * every attached device.
 */
package system.memory;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import PriroLin.OPBTimerCounter.OPBTimerCounter;
import pt.up.fe.specs.util.SpecsLogs;
import system.SysteM;
import system.file.SystemConfigParser;
import system.opb_device.OPBDevice;
import system.opb_device.OPBRegister;
import system.opb_device.OPBUart;

/**
 * The memory of the simulated system: the LMB (a sparse array of words, reads of words never written
 * give 0, accesses take no extra cycle) and the OPB bus, where device registers answer at their
 * addresses after the read or write latency of their device.
 */
public class Memory extends MBMemory
{
    /**
     * Each page covers 2^12 = 4096 bytes of address space, so an address splits into a page number
     * (address >>> 12) and a word index (bits 2 to 11).
     */
    private static final int PAGE_BITS = 12;
    /**
     * 1 << (12 - 2) = 1024 words of 4 bytes each, which is exactly one page of 4096 bytes.
     */
    private static final int PAGE_WORDS = 1 << (PAGE_BITS - 2);

    private final boolean verifyInstructionMemoryWrites;

    /**
     * Maps a page number to its words; a page missing from the map reads as all zeros.
     */
    private final Map<Integer, int[]> pages = new HashMap<>();
    /**
     * Holds the word addresses loaded by putMemoryWord, which storeLmb checks before it overwrites
     * a word.
     */
    private final Set<Integer> programWords = new HashSet<>();

    private int lmbBegin = 0;
    /**
     * Kept as a long so that a size with its top bit set still counts as unsigned; a size of 0
     * matches no address.
     */
    private long lmbSize = 0;

    private long opbBegin = 0;
    /**
     * With begin 0 and end -1, no unsigned address is both >= 0 and <= -1, so no address counts as
     * OPB until setOPB_range runs.
     */
    private long opbEnd = -1;

    private final Map<Integer, OPBRegister> opbRegisters = new HashMap<>();
    private final List<OPBDevice> opbDevices = new ArrayList<>();

    // device access under way
    private boolean accessing = false;
    /**
     * Holds how many more calls deviceReady must receive before the current device access
     * completes; it only has meaning while accessing is true.
     */
    private int accessCycles = 0;

    /**
     * @param verifyInstructionMemoryWrites warn when a store writes a word that was loaded as part
     *            of the program (putMemoryWord)
     */
    public Memory(boolean verifyInstructionMemoryWrites) throws MemoryException
    {
        this.verifyInstructionMemoryWrites = verifyInstructionMemoryWrites;
    }

    //------------------------------------------------------------------------------
    // building the system

    /**
     * Sets the LMB and OPB ranges of the configuration and attaches its OPB devices, each register
     * at its address. A UART writes what the program sends to it to uartOutput.
     */
    public void configure(SystemConfigParser config, PrintStream uartOutput) throws MemoryException
    {
        // The ranges are set first because addOPBRegister rejects any address that isOPBAddress
        // does not yet accept.
        setLMB_range(config.getLMB_begin(), config.getLMB_size());
        setOPB_range(config.getOPB_begin(), config.getOPB_end());

        for (SystemConfigParser.DeviceConfig deviceConfig : config.getOPBDevices())
        {
            Map<String, OPBRegister> registers;
            OPBDevice device;
            // The configured type string selects the device class; an unknown type throws before
            // anything of that device is attached.
            switch (deviceConfig.getType())
            {
                case "uart":
                    OPBUart uart = new OPBUart(deviceConfig.getName(), uartOutput, deviceConfig.getReadLatency(),
                            deviceConfig.getWriteLatency());
                    registers = uart.getRegisters();
                    device = uart;
                    break;
                case "timer":
                    OPBTimerCounter timer = new OPBTimerCounter(deviceConfig.getName(),
                            deviceConfig.getReadLatency(), deviceConfig.getWriteLatency());
                    registers = timer.getRegisters();
                    device = timer;
                    break;
                default:
                    throw new MemoryException("Unknown OPB device type '" + deviceConfig.getType() + "' of device '"
                            + deviceConfig.getName() + "'");
            }

            addOPBDevice(device);
            for (Map.Entry<String, Long> register : deviceConfig.getRegisters().entrySet())
            {
                // Register names in the configuration are looked up in the device's own map, and
                // any device register the configuration does not list stays unmapped.
                OPBRegister opbRegister = registers.get(register.getKey());
                if (opbRegister == null)
                {
                    throw new MemoryException("Device '" + deviceConfig.getName() + "' has no register '"
                            + register.getKey() + "'");
                }
                // The address arrives as a long and is cut to an int, so 0x90000000L becomes a
                // negative int; isOPBAddress reads it back as unsigned.
                addOPBRegister(register.getValue().intValue(), opbRegister);
            }
        }
    }

    @Override
    public void setLMB_range(int begin, int size)
    {
        this.lmbBegin = begin;
        // The mask turns the int into an unsigned count, so a size of -1 becomes 4294967295 and
        // covers the whole 32-bit space.
        this.lmbSize = size & 0xFFFFFFFFL;
    }

    /**
     * Sets the OPB addresses: from begin to end, both included (unsigned 32-bit values).
     */
    public void setOPB_range(long begin, long end)
    {
        this.opbBegin = begin;
        this.opbEnd = end;
    }

    public long getOPB_begin()
    {
        return opbBegin;
    }

    public long getOPB_end()
    {
        return opbEnd;
    }

    public void addOPBDevice(OPBDevice device)
    {
        opbDevices.add(device);
    }

    /**
     * Places a device register at a word address of the OPB range.
     */
    public void addOPBRegister(int address, OPBRegister register) throws MemoryException
    {
        // Registers answer only to whole words, so the address must be a multiple of 4 inside the
        // OPB range.
        if (!isOPBAddress(address) || (address & 3) != 0)
        {
            throw new MemoryException("Register " + register + " of device " + register.deviceName() + " at 0x"
                    + Integer.toHexString(address) + " is not a word address of the OPB range");
        }
        // A second register at an address that is already taken is refused instead of replacing
        // the first one.
        if (opbRegisters.containsKey(address))
        {
            throw new MemoryException("Two OPB registers at address 0x" + Integer.toHexString(address));
        }
        opbRegisters.put(address, register);
    }

    //------------------------------------------------------------------------------
    // ranges

    @Override
    public boolean isLMBAddress(int address)
    {
        // A single unsigned compare checks both bounds: with begin 0x1000 and size 0x100, address
        // 0xFFF gives an offset of 0xFFFFFFFF, which is not below 0x100, so it is rejected.
        return ((address - lmbBegin) & 0xFFFFFFFFL) < lmbSize;
    }

    @Override
    public boolean isOPBAddress(int address)
    {
        // Comparing as unsigned lets addresses such as 0x90000000 and above, which are negative as
        // ints, fall inside the range.
        long unsigned = address & 0xFFFFFFFFL;
        return unsigned >= opbBegin && unsigned <= opbEnd;
    }

    //------------------------------------------------------------------------------
    // LMB words

    private int readLmb(int address)
    {
        // The page number is the address without its low 12 bits; a missing page returns 0 without
        // creating a page.
        int[] page = pages.get(address >>> PAGE_BITS);
        if (page == null)
        {
            return 0;
        }
        // The index comes from bits 2 to 11, so address 0x1004 reads word 1 of page 1.
        return page[(address >>> 2) & (PAGE_WORDS - 1)];
    }

    private void writeLmb(int address, int word)
    {
        // A missing page is created zero-filled on the first write and then stays in the map.
        int[] page = pages.computeIfAbsent(address >>> PAGE_BITS, key -> new int[PAGE_WORDS]);
        page[(address >>> 2) & (PAGE_WORDS - 1)] = word;
    }

    /**
     * Writes a word of the LMB as a store does: warns first when the word belongs to the loaded
     * program and the memory was asked to verify such writes.
     */
    private void storeLmb(int address, int word)
    {
        // Callers may pass a half-word or byte address, so the low two bits are cleared before the
        // program-word check and the write.
        int wordAddress = address & ~3;
        if (verifyInstructionMemoryWrites && programWords.contains(wordAddress))
        {
            String writer = "";
            // The CPU, or its execution-stage instruction, may be absent, in which case the
            // warning leaves out who wrote the word.
            if (cpu != null && cpu.getExecutionStageInstruction() != null)
            {
                writer = " by the instruction at 0x" + Integer.toHexString(cpu.getExecutionStageInstruction().getPC());
            }
            SpecsLogs.msgWarn("Program memory at 0x" + Integer.toHexString(wordAddress) + " written" + writer);
        }
        writeLmb(wordAddress, word);
    }

    @Override
    public void putMemoryWord(int address, int word)
    {
        // The address must be a multiple of 4 and inside the LMB, otherwise an unchecked exception
        // is thrown rather than a MemoryException.
        if ((address & 3) != 0 || !isLMBAddress(address))
        {
            throw new IllegalArgumentException("Cannot load a word at 0x" + Integer.toHexString(address)
                    + ": not a word address of the LMB");
        }
        // Loading writes the word directly and does not go through storeLmb, so loading the
        // program never triggers the write warning.
        writeLmb(address, word);
        programWords.add(address);
    }

    @Override
    public int getMemoryWord(int address) throws MemoryException
    {
        // Reads the word at once, with no latency and no bus status, so tests and dumps can look
        // at memory and registers directly.
        if ((address & 3) != 0)
        {
            throw new MemoryException("Address 0x" + Integer.toHexString(address) + " is not word aligned");
        }
        if (isLMBAddress(address))
        {
            return readLmb(address);
        }
        // Outside the LMB only mapped registers answer, and an OPB address with no register throws
        // just as an unmapped address does.
        OPBRegister register = opbRegisters.get(address);
        if (register != null)
        {
            return register.get();
        }
        throw new MemoryException("Nothing at address 0x" + Integer.toHexString(address));
    }

    //------------------------------------------------------------------------------
    // bus accesses

    /**
     * Counts the cycles of a device access: false (busy) for the first latency - 1 calls, then true.
     */
    private boolean deviceReady(int latency)
    {
        // A latency of 1 or less completes on the first call and never sets accessing. For latency
        // 3, the first call sets accessCycles to 2 and returns false, the second lowers it to 1
        // and returns false, and the third reaches 0 and returns true. The latency argument only
        // matters on the first call of an access.
        if (!accessing)
        {
            if (latency <= 1)
            {
                return true;
            }
            accessing = true;
            accessCycles = latency - 1;
            return false;
        }
        accessCycles--;
        if (accessCycles > 0)
        {
            return false;
        }
        accessing = false;
        return true;
    }

    @Override
    public int getWord(int address)
    {
        // Alignment is checked before the range, so a misaligned address is reported as UNALIGNED
        // even when nothing is mapped there.
        if ((address & 3) != 0)
        {
            return UNALIGNED;
        }
        if (isLMBAddress(address))
        {
            // LMB reads place the word in the inherited data field and complete in the same call.
            data = readLmb(address);
            return DONE;
        }
        OPBRegister register = opbRegisters.get(address);
        if (register == null)
        {
            // An unmapped address fails at once, without waiting for any latency.
            return BUS_ERROR;
        }
        if (!deviceReady(register.getOPBDeviceClass().getReadLatency()))
        {
            return BUSY;
        }
        // The register is read only on the call that completes the latency, not on the earlier
        // BUSY calls.
        data = register.get();
        return DONE;
    }

    /**
     * Writes a device register, the bytes of the store in its low bits.
     */
    private int putDevice(int address, int value)
    {
        // Clearing the low bits sends a half-word or byte store to the register of the word that
        // contains it.
        OPBRegister register = opbRegisters.get(address & ~3);
        if (register == null)
        {
            return BUS_ERROR;
        }
        if (!deviceReady(register.getOPBDeviceClass().getWriteLatency()))
        {
            return BUSY;
        }
        register.put(value);
        return DONE;
    }

    @Override
    public int putWord(int address, int value)
    {
        if ((address & 3) != 0)
        {
            return UNALIGNED;
        }
        if (isLMBAddress(address))
        {
            storeLmb(address, value);
            return DONE;
        }
        return putDevice(address, value);
    }

    @Override
    public int putHalfWord(int address, int value)
    {
        if ((address & 1) != 0)
        {
            return UNALIGNED;
        }
        if (isLMBAddress(address))
        {
            // Byte order within a word is big-endian: offset 0 gives shift 16 (the high half) and
            // offset 2 gives shift 0. For example, 0x3344 stored at 0x102 lands in bits 0 to 15.
            int shift = 8 * (2 - (address & 2));
            int mask = 0xFFFF << shift;
            int word = readLmb(address & ~3);
            // Read-modify-write: the other half of the word is kept, and the mask drops any bits
            // of value above 16.
            storeLmb(address, (word & ~mask) | ((value << shift) & mask));
            return DONE;
        }
        return putDevice(address, value & 0xFFFF);
    }

    @Override
    public int putByte(int address, int value)
    {
        // A single byte can never be misaligned, so there is no alignment check. Offset 0 gives
        // shift 24 and offset 3 gives shift 0.
        if (isLMBAddress(address))
        {
            int shift = 8 * (3 - (address & 3));
            int mask = 0xFF << shift;
            int word = readLmb(address & ~3);
            storeLmb(address, (word & ~mask) | ((value << shift) & mask));
            return DONE;
        }
        return putDevice(address, value & 0xFF);
    }

    @Override
    public boolean isAccessingMemory()
    {
        // This is true only between the first BUSY and the final DONE of a multi-call device
        // access; LMB accesses never set it.
        return accessing;
    }

    @Override
    public void cycle()
    {
        // Devices are advanced in the order they were attached, and the value that each device's
        // cycle returns is ignored.
        for (OPBDevice device : opbDevices)
        {
            device.cycle();
        }
    }

    //------------------------------------------------------------------------------

    /**
     * The LMB words that were written (and are not zero), one a line: address, value and, when the
     * word is an instruction, its assembly text (by the instruction set the CPU gave this memory, the
     * one of the system's CPU).
     */
    public String toString(SysteM system) throws MemoryException
    {
        StringBuilder builder = new StringBuilder();
        builder.append("LMB Memory:\n");
        // Page keys come from address >>> 12, so they are never negative, and sorting them in a
        // TreeMap lists the words in ascending address order.
        Map<Integer, int[]> sorted = new TreeMap<>(pages);
        for (Map.Entry<Integer, int[]> page : sorted.entrySet())
        {
            int pageAddress = page.getKey() << PAGE_BITS;
            for (int i = 0; i < PAGE_WORDS; i++)
            {
                int address = pageAddress + 4 * i;
                // Only words inside the LMB range are listed, even when a page covers addresses
                // beyond it.
                if (!isLMBAddress(address))
                {
                    continue;
                }
                // This call cannot throw here, because the address is a multiple of 4 and lies
                // inside the LMB.
                int word = getMemoryWord(address);
                // Zero words are skipped, so a word that was written with 0 does not appear in the
                // listing.
                if (word == 0)
                {
                    continue;
                }
                builder.append(String.format("0x%08x  %11d", address, word));
                // An instruction set that returns empty text marks the word as not an instruction,
                // and then no parentheses are added.
                String text = (instructionSet == null) ? "" : instructionSet.toString(word);
                if (!text.isEmpty())
                {
                    builder.append(" (").append(text).append(")");
                }
                builder.append("\n");
            }
        }
        return builder.toString();
    }
}
