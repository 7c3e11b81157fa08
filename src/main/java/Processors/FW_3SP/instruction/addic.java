/*
 * Add immediate with carry in, matching addc but with an immediate: rA plus the sign-extended imm
 * plus the old MSR carry goes to rD, and the carry is rebuilt afterwards.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public final class addic extends Instruction {
    
    private MBCPU cpu;
    private int pc;
    
    
    private int rD;
    private int rA;
    private int imm;
    private int latency;
    
    private int cycles = 1;
    
    public addic (MBCPU cpu, int address, int rD, int rA, int imm, int latency) {
        this.cpu = cpu;
        this.pc = address;
        this.rD = rD;
        this.rA = rA;
        this.imm = imm;
        this.latency = latency;
    }
    
    
    @Override
    public final int Stage(int stage) {
        if (cycles<latency) {
            cycles++;
            return 5;
        }
        cycles=1;
        
        int aux_a, aux_b;
        aux_a = cpu.getGeneral(rA);
        imm = cpu.signExtendedIMM(imm);
        // The old carry must be captured before the setMSRCarry calls below replace it.
        int carry = cpu.getMSRCarry();
        cpu.setMSRCarry(aux_a, imm);
        aux_b = aux_a + imm + carry;
  
       
        cpu.putGeneral(rD, aux_b); 
        cpu.setMSRCarry(aux_a, imm);
        // If carry (+MSR Carry) dont cause carry -> 0 (Carry reimplemented)
        if(cpu.getMSRCarry() == 0){
            // The partial sum rA plus imm is checked against the old carry, so a carry that arises
            // only from the carry in still sets the flag.
            aux_b = aux_a + imm;
            cpu.setMSRCarry(aux_b, carry);
        }
        
        return 1;
    }
    
    
    @Override
    public final int getPC() {
        return this.pc;
    }
    
    
    @Override
    public String toString() {
        return "addic"; 
    }
}
