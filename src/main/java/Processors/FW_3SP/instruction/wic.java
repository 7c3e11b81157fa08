/*
 * After latency calls (each earlier one returning 5), it reads rA and returns 1, writing nothing
 * back to registers, the MSR or memory.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class wic extends Instruction
{
    private MBCPU cpu;
    private int   pc;
    private int   rA;
    private int   latency;
    private int   cycles  = 1;

    public wic(MBCPU cpu, int address, int rA, int rB, int latency)
    {
        // Attributes
        this.cpu = cpu;
        this.pc = address;
        this.rA = rA;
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
        // With cycles back at 1, a later execution of this object waits the full latency again;
        // e.g. latency 2 gives one call returning 5 and then one returning 1.
        cycles = 1;
        // Write Instruction Cache: only the register read is modelled

        cpu.getGeneral(rA);
        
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
        return "wic";
    }

}
