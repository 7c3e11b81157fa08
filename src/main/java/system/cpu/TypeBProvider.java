package system.cpu;

public interface TypeBProvider {

    Instruction newInstruction(int address, int rD, int rA, int imm);
}
