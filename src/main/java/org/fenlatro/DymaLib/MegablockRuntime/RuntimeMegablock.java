package org.fenlatro.DymaLib.MegablockRuntime;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlaze.legacy.OperationProperties;

/**
 * A megablock as the detector hands it out: its id and the instructions of one iteration, in the order the run
 * executed them (delay slots included, the first instruction being the megablock's start).
 * <p>
 * The exits are the instructions where a run can leave the megablock: every jump whose destination the
 * instruction alone does not fix, that is the conditional branches, the jumps to a register and the returns.
 * Unconditional jumps to an immediate always land on the same instruction, so they are no exits.
 */
public class RuntimeMegablock {

    private final int id;
    private final List<MbInstruction> instructions;

    public RuntimeMegablock(int id, List<MbInstruction> instructions) {
        this.id = id;
        this.instructions = Collections.unmodifiableList(new ArrayList<>(instructions));
    }

    public int getId() {
        return id;
    }

    /**
     * @return the instructions of one iteration, read-only
     */
    public List<MbInstruction> getInstructions() {
        return instructions;
    }

    public boolean isExit(int index) {
        MbInstruction inst = instructions.get(index);
        return inst != null && inst.isJump() && !OperationProperties.isUnconditionalJumpImm(inst.getInstructionName());
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append("Megablock ").append(id).append(" (").append(instructions.size()).append(" instructions)");
        for (int i = 0; i < instructions.size(); i++) {
            MbInstruction inst = instructions.get(i);
            builder.append("\n").append(i).append(isExit(i) ? " exit: " : ": ");
            builder.append(inst == null ? "null" : String.format("0x%08x %s", inst.getAddress32(), inst));
        }
        return builder.toString();
    }
}
