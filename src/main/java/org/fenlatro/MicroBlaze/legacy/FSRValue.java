package org.fenlatro.MicroBlaze.legacy;

/**
 * Flags of the Floating-point Status Register, one bit each. Bits are numbered as the MicroBlaze
 * manual and the instruction classes do (MBCPU.setBit(MbRegister.RFSR, 27, 1) sets IO): bit 0 is the
 * most significant, bit 31 the least significant.
 */
public enum FSRValue {

    /** Denormalized operand. */
    DO(31),
    /** Divide by zero. */
    DZ(28),
    /** Invalid operation. */
    IO(27),
    /** Overflow. */
    OF(29),
    /** Underflow. */
    UF(30);

    private final int bit;

    private FSRValue(int bit) {
        this.bit = bit;
    }

    public MbRegister getRegister() {
        return MbRegister.RFSR;
    }

    /** The bit of the flag, in MicroBlaze numbering (0 is the most significant bit). */
    public int getBit() {
        return bit;
    }

    /** The number of bits of the flag (always 1). */
    public int getWidth() {
        return 1;
    }
}
