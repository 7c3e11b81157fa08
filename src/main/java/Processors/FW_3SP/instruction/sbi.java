/*
 * Byte store to rA plus a sign-extended immediate. After latency calls (each earlier one returns
 * 5), it endian-adjusts the address for byte access, writes rD with putByte and maps the memory
 * status to 12 (busy), 1 (done) or 13 (bus error, with EAR set).
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;
import system.memory.MBMemory;

public class sbi extends Instruction
{
    private final MBCPU cpu;
    private final MBMemory memory;
    private final int pc;
    private final int rD, rA;
    private int imm;
    private final int latency;
    private int cycles = 1;

    public sbi(MBMemory memory, MBCPU cpu, int address, int rD, int rA, int imm, int latency)
    {
        // Attributes
        this.cpu = cpu;
        this.memory = memory;
        this.pc = address;
        this.rD = rD;
        this.rA = rA;
        this.imm = imm;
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
        // Save rD in the M[ra+imm] mem/io
        int aux_a = cpu.getGeneral(rA);
        // This overwrites the imm field, and a retry after a busy result passes that stored value
        // through signExtendedIMM again.
        imm = cpu.signExtendedIMM(imm);
        int address = aux_a + imm;
        int aux_d = cpu.getGeneral(rD);
        int adjustedAddr = cpu.getEndianess().adjustByteAddress(address);
        // Write the byte to that address
        int status = memory.putByte(adjustedAddr, aux_d);
        switch (status) {
            case MBMemory.BUSY:
                // On a busy write the CPU's IMM flag is set and cycles stays at latency, so the
                // next call goes straight back to the write.
                cpu.setIMMFlag(true);
                return 12;
                
            case MBMemory.DONE:
                cycles = 1;
                return 1;
                
            case MBMemory.BUS_ERROR:
                cpu.putEAR(address);
                cycles = 1;
                return 13;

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
        return "sbi";
    }
}
