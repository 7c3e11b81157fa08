package org.fenlatro.MicroBlaze.legacy;

/**
 * Tells which traced instructions end a basic block. Every branch and return ends one: a jump without a delay slot
 * ends it itself, a jump with a delay slot ends it with the instruction that follows it in the trace (its delay
 * slot, which runs whether the branch is taken or not).
 */
public class MbJumpDetector {

    /**
     * True for the jumps with a delay slot: their mnemonics end in 'd' (brd, brlid, beqid, rtsd...).
     */
    public boolean hasDelaySlot(MbInstruction instruction) {
        return instruction.isJump() && instruction.getInstructionName().name().endsWith("d");
    }

    /**
     * Whether the current instruction is the last of its basic block, given the instruction traced just before it
     * (null for the first instruction of the trace).
     */
    public boolean endsBasicBlock(MbInstruction previous, MbInstruction current) {
        if (previous != null && hasDelaySlot(previous)) {
            return true;
        }

        return current.isJump() && !hasDelaySlot(current);
    }
}
