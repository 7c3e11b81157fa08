/*
 * Register add with a configurable latency. newProvider returns a factory that takes an address
 * and three register numbers and builds an add whose latency is the "add" entry of the stalls map.
 * Stage waits out that latency, then adds rA and rB into rD and updates the MSR carry.
 */
package Processors.FW_3SP.instruction;

import Processors.FW_3SP.illegal;

import java.util.Map;

import system.cpu.Instruction;
import system.cpu.MBCPU;
import system.cpu.TypeASingleProvider;

public final class add extends Instruction {
    
    private MBCPU cpu;
    private int pc;
    
    private int rD;
    private int rA;
    private int rB;
    
    private int latency;
    private int cycles = 1;
    public static TypeASingleProvider newProvider(MBCPU cpu, Map<String, Integer> stalls) {
        return (int address, int rD, int rA, int rB) -> { //METODO ANONIMO
            // An encoding with all three register fields zero becomes an illegal instruction
            // rather than an add of r0.
            if ((rD == 0) && (rA == 0) && (rB == 0)) {
                return new illegal(address);
            }
            return new add(cpu, address, rD, rA, rB, stalls.get("add"));
        };
    }
    
    
    public add(MBCPU cpu, int address, int rD, int rA, int rB, int latency) {
        this.cpu = cpu;
        this.pc = address;
        this.rD = rD;
        this.rA = rA;
        this.rB = rB;
        this.latency = latency;
    }
    
    
    @Override
    public final int Stage(int stage) {
        // With latency 3 the first two calls raise cycles to 2 and 3 and return 5; the third
        // resets cycles to 1 and executes, so the same object is ready to run again.
        if (cycles<latency) {
            cycles++;
            return 5; // ¿Ahorrar primer check de MP vs PP?
        }
        cycles=1;
        
        int aux_a, aux_b, aux_c;
        aux_a = cpu.getGeneral(rA);
        aux_b = cpu.getGeneral(rB);
        aux_c = aux_a + aux_b;
        cpu.putGeneral(rD, aux_c);
        cpu.setMSRCarry(aux_a, aux_b);
        
        return 1;
    }
    
    
    @Override
    public final int getPC() {
        return this.pc;
    }
    
    
    @Override
    public String toString() {
        return "add";
    }
}
