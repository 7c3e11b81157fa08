package system.cpu;

/**
 * Builds the instruction model of a type-A word (three register fields).
 */
public interface TypeASingleProvider
{
    Instruction newInstruction(int address, int rD, int rA, int rB);
}
