package org.fenlatro.MicroBlaze.legacy;

/**
 * Turns MicroBlaze assembly lines ("addik r3, r3, -1", "bri 0", "imm 0x1234") into instruction
 * words, through the encoding table of MbInstructionName.
 */
public class MbEncoder {

    /**
     * The word of one assembly line; throws IllegalArgumentException for an unknown mnemonic, operands
     * that do not fit it, or a value too wide for its field.
     */
    public int encode(String assemblyLine) {
        return MbInstruction.create(0, assemblyLine, 1).encode();
    }
}
