package system.cpu;

/**
 * An instruction model of the simulated CPU. Each pipeline stage calls Stage once per clock cycle;
 * the value it returns tells the CPU what happened (1 done, 2 branch taken with delay slot, 4 branch
 * taken without delay slot, 5 still busy, 6 empty bubble, 7 divide by zero, 8 illegal, 9 mapped,
 * 10 stop, 11 breakpoint, 12 memory busy, 13 bus error, 14 unaligned access).
 */
public abstract class Instruction
{
    public Instruction()
    {
    }

    /**
     * The address of the instruction. An instruction that has no address (the empty bubble) keeps
     * this value, -1, which no fetched word has.
     */
    public int getPC()
    {
        return -1;
    }

    public abstract int Stage(int stage);

    /**
     * The instruction this one stands for. Plain instructions stand for themselves; wrappers
     * (breakpoint) give the instruction they hold.
     */
    public Instruction getInstruction()
    {
        return this;
    }
}
