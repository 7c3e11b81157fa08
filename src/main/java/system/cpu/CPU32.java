package system.cpu;

import java.util.List;
import pt.up.fe.specs.util.asm.processor.RegisterId;

public abstract class CPU32 {

    public int cycle(int arg0) {
        return 0;
    }

    public Instruction getExecutionStageInstruction() {
        return null;
    }

    public InstructionSet getInstructionSetArchitectureClass() {
        return null;
    }

    public long getNumberInstructions() {
        return 0;
    }

    public int getRegister(int arg0) {
        return 0;
    }

    public List<RegisterId> getRegisterIds() {
        return null;
    }
}
