package org.fenlatro.MicroBlaze.legacy;

import java.util.ArrayList;
import java.util.List;

/**
 * Disassembles MicroBlaze instruction words through the encoding table of MbInstructionName.
 */
public class InstructionDecode {

    /**
     * The instruction a word holds, at address 0 with one cycle, or null when the word is no
     * instruction of the table (or names no known special register).
     */
    public static MbInstruction decode(int word) {
        for (MbInstructionName name : MbInstructionName.values()) {
            if (!name.matches(word)) {
                continue;
            }

            List<MbOperand> operands = new ArrayList<>();
            for (MbInstructionName.Field field : name.getFormat().getFields()) {
                int value = field.extract(word);
                if (field == MbInstructionName.Field.SPR && MbRegister.getRegFromAddr(value) == null) {
                    return null;
                }
                operands.add(new MbOperand(field.getType(), value));
            }
            return new MbInstruction(0, name, operands, 1, word);
        }
        return null;
    }

    /**
     * The assembly text of a word ("addik r1, r1, -32"), in the form MbInstruction.create and
     * MbEncoder.encode read; "" when the word is no instruction.
     */
    public static String toString(int word) {
        MbInstruction instruction = decode(word);
        if (instruction == null) {
            return "";
        }
        return instruction.toString();
    }
}
