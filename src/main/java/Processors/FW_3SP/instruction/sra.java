/*
 * Shifts rA right by one with sign fill into rD and puts the bit shifted out into the MSR carry,
 * once the latency wait (calls returning 5) is over.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class sra extends Instruction
{
    private MBCPU cpu;
    private int   pc;
    private int   rD, rA;
    private int   latency;
    private int   cycles  = 1;

    public sra(MBCPU cpu, int address, int rD, int rA, int latency)
    {
        // Attributes
        this.cpu = cpu;
        this.pc = address;
        this.rD = rD;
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
        cycles = 1;
        // Update rD = sra rA
        int aux_a = cpu.getGeneral(rA);
        // The arithmetic shift keeps the sign: 0xFFFFFFFB (-5) becomes 0xFFFFFFFD (-3), and the
        // carry becomes 1.
        int aux_b = aux_a >> 1;
        cpu.putGeneral(rD, aux_b);
        // Carry = bit 0 of rA
        int aux_c = aux_a & 1;
        cpu.setMSRCarry(aux_c);
        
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
        return "sra";
    }

}
