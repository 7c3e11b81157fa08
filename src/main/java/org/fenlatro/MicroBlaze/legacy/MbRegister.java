package org.fenlatro.MicroBlaze.legacy;

import pt.up.fe.specs.util.asm.processor.RegisterId;

/**
 * The MicroBlaze registers. R0..R31 and RPVR0..RPVR11 are consecutive constants (Fw3spUtils relies on
 * it). Special registers carry the number that mfs/mts use for them (the rS field); -1 when they have
 * none.
 */
public enum MbRegister implements RegisterId {

    R0, R1, R2, R3, R4, R5, R6, R7, R8, R9, R10, R11, R12, R13, R14, R15,
    R16, R17, R18, R19, R20, R21, R22, R23, R24, R25, R26, R27, R28, R29, R30, R31,
    RPC(0x0000),
    RMSR(0x0001),
    REAR(0x0003),
    RESR(0x0005),
    RFSR(0x0007),
    RBTR(0x000B),
    RPVR0(0x2000), RPVR1(0x2001), RPVR2(0x2002), RPVR3(0x2003), RPVR4(0x2004), RPVR5(0x2005),
    RPVR6(0x2006), RPVR7(0x2007), RPVR8(0x2008), RPVR9(0x2009), RPVR10(0x200A), RPVR11(0x200B),
    REDR(0x000D),
    RPID(0x1000),
    RZPR(0x1001),
    RTLBLO(0x1003),
    RTLBHI(0x1004),
    RTLBX(0x1002),
    RSHR(0x0802),
    RSLR(0x0800);

    private final int address;

    private MbRegister() {
        this(-1);
    }

    private MbRegister(int address) {
        this.address = address;
    }

    /**
     * The special-register number of this register (as in the rS field of mfs), -1 for the general
     * registers.
     */
    public int getAddress() {
        return address;
    }

    /**
     * The special register with the given mfs/mts number, or null when no register has it.
     */
    public static MbRegister getRegFromAddr(int address) {
        for (MbRegister reg : values()) {
            if (reg.address != -1 && reg.address == address) {
                return reg;
            }
        }
        return null;
    }

    /**
     * The name as written in assembly: "r3", "rmsr", "rpvr0".
     */
    @Override
    public String getName() {
        return name().toLowerCase();
    }
}
