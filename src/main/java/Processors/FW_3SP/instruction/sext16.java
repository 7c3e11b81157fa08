/*
 * Sign-extends the low 16 bits of rA into rD after the usual latency wait, in which each earlier
 * call returns 5; the result is written on the call that returns 1.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class sext16 extends Instruction
{
    private MBCPU cpu;
    private int   pc;
    private int   rD, rA;
    private int   latency;
    private int   cycles  = 1;

    public sext16(MBCPU cpu, int address, int rD, int rA, int latency)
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
        // rD = sext16(rA)

        int aux_a = cpu.getGeneral(rA);
        int aux_b;
        int aux_c = aux_a & 0x8000;

        // Bit 15 decides the upper half: 0x00018001 has it set and becomes 0xFFFF8001, while
        // 0x12347FFF has it clear and becomes 0x00007FFF.
        if (aux_c == 0x8000) {
            aux_b = 0xFFFF0000 | (aux_a & 0x0000FFFF);
            cpu.putGeneral(rD, aux_b);
        }
        else {
            aux_b = aux_a & 0x0000FFFF;
            cpu.putGeneral(rD, aux_b);
        }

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
        return "sext16";
    }

}
