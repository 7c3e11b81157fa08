package org.fenlatro.MicroBlaze.legacy;

import java.util.EnumSet;
import java.util.List;
import java.util.Set;

public class MbUtils {

    /** Instructions with no effect but writing rD: with rD = r0 they change nothing. */
    private static final Set<MbInstructionName> NO_SIDE_EFFECTS = EnumSet.of(MbInstructionName.or,
            MbInstructionName.and, MbInstructionName.xor, MbInstructionName.andn, MbInstructionName.ori,
            MbInstructionName.andi, MbInstructionName.xori, MbInstructionName.andni, MbInstructionName.addk,
            MbInstructionName.addik);

    /**
     * True for the MicroBlaze no-op forms: "nop" (read as "or r0, r0, r0") and every logic or
     * keep-carry add that writes r0, which the processor discards.
     */
    public static boolean isNop(MbInstruction instruction) {
        if (!NO_SIDE_EFFECTS.contains(instruction.getInstructionName())) {
            return false;
        }
        List<MbOperand> operands = instruction.getOperands();
        return operands.get(0).getValue() == 0;
    }
}
