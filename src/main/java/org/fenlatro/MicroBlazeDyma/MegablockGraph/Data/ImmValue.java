package org.fenlatro.MicroBlazeDyma.MegablockGraph.Data;

import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;

/**
 * The imm prefix: an "imm" instruction gives the upper 16 bits of the immediate of the instruction right after it.
 * Without a prefix, the 16-bit immediate of an instruction is sign-extended.
 */
public class ImmValue {

    private int upperBits;
    private int immIndex;

    public ImmValue() {
        this.upperBits = 0;
        this.immIndex = -1;
    }

    /**
     * Keeps the value of the imm instruction at the given index, for the instruction at the next index.
     */
    public void updateImm(MbInstructionExt immInst, int index) {
        this.upperBits = immInst.inst.getOperands().get(0).getValue() & 0xFFFF;
        this.immIndex = index;
    }

    /**
     * @return the 32-bit value of the immediate of the instruction at instIndex
     */
    public int getImmediate(int immediate, int instIndex) {
        if (immIndex >= 0 && immIndex == instIndex - 1) {
            return (upperBits << 16) | (immediate & 0xFFFF);
        }

        return (short) immediate;
    }
}
