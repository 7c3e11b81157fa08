/*
 * Subtracts register rA from rB into rD after a configurable stall: Stage returns 5 until it has
 * been called latency times, then reads both registers, writes the difference and returns 1.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class rsubk extends Instruction
{
    private MBCPU cpu;
    private int   pc;
    private int   rD, rA, rB;
    private int   latency;
    private int   cycles  = 1;

    public rsubk(MBCPU cpu, int address, int rD, int rA, int rB, int latency)
    {
        // Attributes
        this.cpu = cpu;
        this.pc = address;
        this.rD = rD;
        this.rA = rA;
        this.rB = rB;
        this.latency = latency;
    }

    @Override
    public final int Stage(int stage)
    {
        // Check execution cycle
        if (cycles < latency) {
            cycles++;
            return 5;
        }
        cycles = 1;
        // rD := rB + ~rA + 1

        int aux_a = cpu.getGeneral(rA);
        int aux_b = cpu.getGeneral(rB);
        // In two's complement, rB + ~rA + 1 equals rB - rA and wraps on overflow; e.g. rA=3, rB=10
        // gives 10 + (-4) + 1 = 7.
        int aux_c = aux_b + ~aux_a + 1;

        cpu.putGeneral(rD, aux_c);

        return 1;
    }

    @Override
    public final int getPC()
    {
        return pc;
    }
    
    @Override
    public String toString()
    {
        return "rsubk";
    }

}
