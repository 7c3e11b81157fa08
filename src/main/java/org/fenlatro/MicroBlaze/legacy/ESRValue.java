package org.fenlatro.MicroBlaze.legacy;

/**
 * Fields of the Exception Status Register. Bits are numbered as the MicroBlaze manual and the
 * instruction classes do (MBCPU.setBits(MbRegister.RESR, 27, 6, 5)): bit 0 is the most significant,
 * bit 31 the least significant; a field starts at its first (most significant) bit.
 */
public enum ESRValue {

    /** Exception cause, bits 27 to 31. */
    EC(27, 5);

    private final int bit;
    private final int width;

    private ESRValue(int bit, int width) {
        this.bit = bit;
        this.width = width;
    }

    public MbRegister getRegister() {
        return MbRegister.RESR;
    }

    /** The first bit of the field, in MicroBlaze numbering (0 is the most significant bit). */
    public int getBit() {
        return bit;
    }

    /** The number of bits of the field. */
    public int getWidth() {
        return width;
    }
}
