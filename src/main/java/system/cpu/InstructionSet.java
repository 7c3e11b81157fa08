package system.cpu;

/**
 * The instruction set of a CPU, as the memory and the tools see it.
 */
public interface InstructionSet
{
    /**
     * The assembly text of an instruction word; "" when the word is no instruction.
     */
    String toString(int word);
}
