package system.cpu;

import java.util.Arrays;

import org.fenlatro.MicroBlaze.legacy.ESRValue;
import org.fenlatro.MicroBlaze.legacy.FSRValue;
import org.fenlatro.MicroBlaze.legacy.MbRegister;
import org.fenlatro.MicroBlaze.legacy.MbRegisterUtils;
import system.memory.MBMemory;

/**
 * The MicroBlaze register file and the state the instruction models read and write: 32 general
 * registers (r0 always reads 0), the PC, the special registers (MSR, EAR, ESR, FSR, BTR, EDR, PID,
 * ZPR, TLBLO, TLBHI, TLBX, SHR, SLR), the 12 PVRs and the IMM prefix.
 * <p>
 * Bits are numbered as in the MicroBlaze manual: bit 0 is the most significant, bit 31 the least.
 */
public abstract class MBCPU extends CPU32
{
    /** MSR[C], the carry (bit 29). */
    public static final int MSR_CARRY = 0x00000004;
    /** MSR[CC], the read-only copy of the carry (bit 0). */
    public static final int MSR_CARRY_COPY = 0x80000000;

    private static final int PVR_NUMBER = 12;

    private final int[] general = new int[32];
    private final int[] pvr = new int[PVR_NUMBER];

    protected int pc;
    private int msr;
    private int ear;
    private int esr;
    private int fsr;
    private int btr;
    private int edr;
    private int pid;
    private int zpr;
    private int tlblo;
    private int tlbhi;
    private int tlbx;
    private int shr;
    private int slr;

    private int immRegister;
    private boolean immFlag;

    private Endianness endianness = Endianness.BIG_ENDIAN;

    /**
     * The memory the load and store instructions use.
     */
    public abstract MBMemory getMemory();

    /**
     * Sets every register to zero and drops a pending IMM prefix (the PVRs and the byte order
     * stay).
     */
    protected void resetRegisters()
    {
        Arrays.fill(general, 0);
        pc = 0;
        msr = 0;
        ear = 0;
        esr = 0;
        fsr = 0;
        btr = 0;
        edr = 0;
        pid = 0;
        zpr = 0;
        tlblo = 0;
        tlbhi = 0;
        tlbx = 0;
        shr = 0;
        slr = 0;
        immRegister = 0;
        immFlag = false;
    }

    //------------------------------------------------------------------------------
    // byte order

    public Endianness getEndianess()
    {
        return endianness;
    }

    public void setEndianess(Endianness endianness)
    {
        this.endianness = endianness;
    }

    //------------------------------------------------------------------------------
    // general registers

    public int getGeneral(int register)
    {
        return general[register];
    }

    /**
     * Writes a general register; writes to r0 are dropped.
     */
    public void putGeneral(int register, int value)
    {
        if (register != 0)
        {
            general[register] = value;
        }
    }

    //------------------------------------------------------------------------------
    // special registers

    public void putPC(int value)
    {
        pc = value;
    }

    public int getMSR()
    {
        return msr;
    }

    /**
     * Writes the MSR; its carry copy (bit 0) always follows the carry (bit 29).
     */
    public void putMSR(int value)
    {
        msr = value & ~MSR_CARRY_COPY;
        if ((msr & MSR_CARRY) != 0)
        {
            msr |= MSR_CARRY_COPY;
        }
    }

    public int getMSRCarry()
    {
        return ((msr & MSR_CARRY) != 0) ? 1 : 0;
    }

    /**
     * Sets the carry to the given bit (0 or 1).
     */
    public void setMSRCarry(int carry)
    {
        if ((carry & 1) != 0)
        {
            msr |= MSR_CARRY | MSR_CARRY_COPY;
        }
        else
        {
            msr &= ~(MSR_CARRY | MSR_CARRY_COPY);
        }
    }

    /**
     * Sets the carry to the carry out of the unsigned 32-bit addition a + b.
     */
    public void setMSRCarry(int a, int b)
    {
        long sum = (a & 0xFFFFFFFFL) + (b & 0xFFFFFFFFL);
        setMSRCarry((int) (sum >>> 32));
    }

    public void putEAR(int value)
    {
        ear = value;
    }

    public void putESR(int value)
    {
        esr = value;
    }

    public void putBTR(int value)
    {
        btr = value;
    }

    /**
     * The value of a register by its id: general registers, PC, special registers and PVRs.
     */
    public int getRegister(MbRegister register)
    {
        if (MbRegisterUtils.isGpr(register))
        {
            return getGeneral(MbRegisterUtils.getGprNumber(register));
        }
        if (MbRegisterUtils.isPvr(register))
        {
            return pvr[MbRegisterUtils.getPvrNumber(register)];
        }
        switch (register)
        {
            case RPC:
                return pc;
            case RMSR:
                return msr;
            case REAR:
                return ear;
            case RESR:
                return esr;
            case RFSR:
                return fsr;
            case RBTR:
                return btr;
            case REDR:
                return edr;
            case RPID:
                return pid;
            case RZPR:
                return zpr;
            case RTLBLO:
                return tlblo;
            case RTLBHI:
                return tlbhi;
            case RTLBX:
                return tlbx;
            case RSHR:
                return shr;
            case RSLR:
                return slr;
            default:
                throw new IllegalArgumentException("Register '" + register + "' is not part of this CPU");
        }
    }

    /**
     * Writes a register by its id (the MSR as putMSR does).
     */
    public void putRegister(MbRegister register, int value)
    {
        if (MbRegisterUtils.isGpr(register))
        {
            putGeneral(MbRegisterUtils.getGprNumber(register), value);
            return;
        }
        if (MbRegisterUtils.isPvr(register))
        {
            pvr[MbRegisterUtils.getPvrNumber(register)] = value;
            return;
        }
        switch (register)
        {
            case RPC:
                putPC(value);
                break;
            case RMSR:
                putMSR(value);
                break;
            case REAR:
                ear = value;
                break;
            case RESR:
                esr = value;
                break;
            case RFSR:
                fsr = value;
                break;
            case RBTR:
                btr = value;
                break;
            case REDR:
                edr = value;
                break;
            case RPID:
                pid = value;
                break;
            case RZPR:
                zpr = value;
                break;
            case RTLBLO:
                tlblo = value;
                break;
            case RTLBHI:
                tlbhi = value;
                break;
            case RTLBX:
                tlbx = value;
                break;
            case RSHR:
                shr = value;
                break;
            case RSLR:
                slr = value;
                break;
            default:
                throw new IllegalArgumentException("Register '" + register + "' is not part of this CPU");
        }
    }

    /**
     * Sets one bit of a register (bit 0 is the most significant) to value (0 or 1).
     */
    public void setBit(MbRegister register, int bit, int value)
    {
        setBits(register, bit, value, 1);
    }

    /**
     * Writes value into the field of width bits that starts at firstBit (bit 0 is the most
     * significant, so the field ends at bit firstBit + width - 1); the other bits stay.
     */
    public void setBits(MbRegister register, int firstBit, int value, int width)
    {
        int shift = 32 - firstBit - width;
        int fieldMask = (width == 32) ? -1 : ((1 << width) - 1);
        int mask = fieldMask << shift;
        int old = getRegister(register);
        putRegister(register, (old & ~mask) | ((value & fieldMask) << shift));
    }

    /**
     * Writes a field of the ESR.
     */
    public void setBits(ESRValue field, int value)
    {
        setBits(field.getRegister(), field.getBit(), value, field.getWidth());
    }

    /**
     * Writes a flag of the FSR.
     */
    public void setBits(FSRValue flag, int value)
    {
        setBits(flag.getRegister(), flag.getBit(), value, flag.getWidth());
    }

    //------------------------------------------------------------------------------
    // IMM prefix

    /**
     * Marks that an imm prefix is pending (or, with false, that none is).
     */
    public void setIMMFlag(boolean flag)
    {
        immFlag = flag;
    }

    /**
     * Stores the upper 16 bits an imm prefix gives (already shifted into bits 31-16).
     */
    public void putIMM(int value)
    {
        immRegister = value;
    }

    /**
     * The 32-bit value of a 16-bit immediate: with a pending imm prefix its upper half comes from
     * the prefix, otherwise the 16 bits are sign-extended. The upper half used is kept in the IMM
     * register, so an instruction that retries (memory busy) and sets the flag again gets the same
     * value.
     */
    public int signExtendedIMM(int imm)
    {
        int value;
        if (immFlag)
        {
            value = immRegister | (imm & 0xFFFF);
        }
        else
        {
            value = (short) imm;
        }
        immRegister = value & 0xFFFF0000;
        return value;
    }
}
