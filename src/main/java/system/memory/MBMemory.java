package system.memory;

import system.cpu.CPU32;
import system.cpu.Endianness;
import system.cpu.InstructionSet;

/**
 * The memory the MicroBlaze instruction models access: the local memory bus (LMB) and the devices
 * on the OPB bus.
 * <p>
 * The access calls (getWord, putWord, putHalfWord, putByte) return 2 while the access is still busy
 * (call again next cycle), 3 when it is done, 4 on a bus error (no memory or device there) and 5 for
 * an unaligned address. Byte addresses inside a word are numbered from its most significant byte
 * (see Endianness).
 */
public abstract class MBMemory
{
    /** Access still busy: call again on the next cycle. */
    public static final int BUSY = 2;
    /** Access done. */
    public static final int DONE = 3;
    /** Bus error: nothing answers at the address. */
    public static final int BUS_ERROR = 4;
    /** Unaligned address. */
    public static final int UNALIGNED = 5;

    /** The word the last completed getWord read. */
    protected int data;

    protected InstructionSet instructionSet;
    protected CPU32 cpu;

    /**
     * The word the last getWord returned 3 for.
     */
    public int getData()
    {
        return data;
    }

    /**
     * A byte (unsigned) of the word the last getWord read, at the given offset of the word in the
     * CPU's byte order.
     */
    public int getByteData(Endianness endianness, int byteOffset)
    {
        return endianness.getByte(data, byteOffset);
    }

    /**
     * A half word (unsigned) of the word the last getWord read, at the given offset (0 or 2) in the
     * CPU's byte order.
     */
    public int getHalfWordData(Endianness endianness, int byteOffset)
    {
        return endianness.getHalfWord(data, byteOffset);
    }

    /**
     * The instruction set used to show the contents of the memory.
     */
    public void setInstructionSetArchitecture(InstructionSet instructionSet)
    {
        this.instructionSet = instructionSet;
    }

    /**
     * The CPU that accesses this memory.
     */
    public void setCPU(CPU32 cpu)
    {
        this.cpu = cpu;
    }

    /**
     * Starts (or continues) a read of the word at the address; see the class comment for the
     * status.
     */
    public abstract int getWord(int address);

    public abstract int putWord(int address, int value);

    /**
     * Writes the low 16 bits of value to the half word at the address (already adjusted to the byte
     * order, see Endianness.adjustHalfWordAddress).
     */
    public abstract int putHalfWord(int address, int value);

    /**
     * Writes the low 8 bits of value to the byte at the address (already adjusted to the byte order,
     * see Endianness.adjustByteAddress).
     */
    public abstract int putByte(int address, int value);

    /**
     * True while a device access that takes several cycles is under way.
     */
    public abstract boolean isAccessingMemory();

    /**
     * Sets the LMB addresses: size bytes from begin.
     */
    public abstract void setLMB_range(int begin, int size);

    public abstract boolean isLMBAddress(int address);

    /**
     * True when the address belongs to the OPB bus (device space).
     */
    public abstract boolean isOPBAddress(int address);

    /**
     * Writes a word straight into the LMB, as a program is loaded.
     */
    public abstract void putMemoryWord(int address, int word);

    /**
     * Reads a word at once, without bus timing (to fetch instructions and to dump the memory).
     */
    public abstract int getMemoryWord(int address) throws MemoryException;

    /**
     * Advances the devices one clock cycle.
     */
    public abstract void cycle();
}
