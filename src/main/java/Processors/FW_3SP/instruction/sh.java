/*
 * Stores rD as a half word at rA + rB through the memory model, after endian-adjusting the address
 * for half-word access. Once latency calls have passed (earlier ones return 5), the write status
 * gives 12 for busy, 1 for done, 13 for a bus error and 14 for an unaligned address; the last two
 * also record the address in EAR.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;
import system.memory.MBMemory;

public class sh extends Instruction
{
    private final MBCPU cpu;
    private final MBMemory memory;
    private final int pc;
    private final int rD, rA, rB;
    private final int latency;
    private int cycles = 1;

    public sh(MBMemory memory, MBCPU cpu, int address, int rD, int rA, int rB, int latency)
    {
        // Attributes
        this.cpu = cpu;
        this.memory = memory;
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

        // Save rD in the M[ra+rb] mem/io
        int aux_a = cpu.getGeneral(rA);
        int aux_b = cpu.getGeneral(rB);
        int address = aux_a + aux_b;
        int aux_d = cpu.getGeneral(rD);
        // Write the half word to that address
        int adjustedAddr = cpu.getEndianess().adjustHalfWordAddress(address);
        int status = memory.putHalfWord(adjustedAddr, aux_d);
        switch (status) {
            case MBMemory.BUSY:
                // Leaving cycles at latency lets the next call retry the write without waiting
                // again.
                return 12;

            case MBMemory.DONE:
                cycles = 1;
                return 1;

            case MBMemory.BUS_ERROR:
                cpu.putEAR(address);
                cycles = 1;
                return 13;
            
            case MBMemory.UNALIGNED:
                // ESR holds the source register in bits 5 and up
                int esr = 0x400; 
                esr |= (rD << 5);
                cpu.putESR(esr);
                cpu.putEAR(address);
                cycles = 1;
                return 14;

            default:
                return 1;
        }
    }

    @Override
    public final int getPC()
    {
        return pc;
    }

    @Override
    public String toString()
    {
        return "sh";
    }
}
