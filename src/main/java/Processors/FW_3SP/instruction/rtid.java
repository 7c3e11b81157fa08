/*
 * Jumps to rA plus a sign-extended immediate, sets MSR bit 0x2 and returns 2 after the latency
 * wait, in which each earlier call returns 5. It follows the same steps as rtbd, except that it
 * sets an MSR bit where rtbd clears one.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class rtid extends Instruction
{
    private MBCPU cpu;
    private int   pc;
    private int   rA, imm;
    private int   latency;
    private int   cycles  = 1;

    public rtid(MBCPU cpu, int address, int rA, int imm, int latency)
    {
        // Attributes
        this.cpu = cpu;
        this.pc = address;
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
        cycles = 1;
        // Return from interrupt: jump to rA + imm and set MSR bit 0x2
        imm = cpu.signExtendedIMM(imm);
        
        int aux_a = cpu.getGeneral(rA);
        // Example: rA holding 0x100 and an immediate that sign-extends to -4 give a jump target of
        // 0xFC.
        int aux_b = aux_a + imm;
        cpu.putPC(aux_b);
        
        int msr = cpu.getMSR();
        msr |= 0x2;
        cpu.putMSR(msr);
        int eip = msr & 0x200;
        if (eip == 0) {
            cpu.putBTR(aux_b);
        }

        return 2;
    }

    @Override
    public final int getPC()
    {
        return pc;
    }

    @Override
    public String toString()
    {
        return "rtid";
    }

}
