package system.cpu;

public interface TypeASingleProvider {

    Instruction newInstruction(int address, int rD, int rA, int rB);
}
