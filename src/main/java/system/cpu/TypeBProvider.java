package system.cpu;

/**
 * Builds the instruction model of a type-B word (two register fields and a 16-bit immediate).
 */
public interface TypeBProvider
{
    Instruction newInstruction(int address, int rD, int rA, int imm);
}
