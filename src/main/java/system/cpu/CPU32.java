package system.cpu;

import java.util.List;
import pt.up.fe.specs.util.asm.processor.RegisterId;

/**
 * A simulated 32-bit CPU, as the system and the tools drive it: one clock cycle at a time.
 */
public abstract class CPU32
{
    /**
     * Advances one clock cycle when the system status is 1 (running) and returns the new status:
     * 1 running, 2 the program stopped normally, any other value an abnormal end. A status other
     * than 1 is returned as it is, without a cycle.
     */
    public int cycle(int status)
    {
        if (status != 1)
        {
            return status;
        }
        return cycle();
    }

    /**
     * Advances one clock cycle and returns the system status (see cycle(int)).
     */
    public abstract int cycle();

    /**
     * The instruction in the execute stage: the next one to complete.
     */
    public abstract Instruction getExecutionStageInstruction();

    public abstract InstructionSet getInstructionSetArchitectureClass();

    /**
     * The number of instructions completed since the last reset.
     */
    public abstract long getNumberInstructions();

    /**
     * The value of the register with the given index (an index of getRegisterIds' order scheme).
     */
    public abstract int getRegister(int index);

    /**
     * The registers this CPU exposes.
     */
    public abstract List<RegisterId> getRegisterIds();
}
