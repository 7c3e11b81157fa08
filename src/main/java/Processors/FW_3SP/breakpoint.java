/*
 * Wraps another instruction so that running it records the break instead: Stage stores the wrapped
 * instruction's address in general register 16 and returns 11. getPC and getInstruction report the
 * wrapped instruction's own data.
 */
package Processors.FW_3SP;

import system.cpu.Instruction;

public final class breakpoint extends Instruction {
    
    private FW_3SP cpu;
    /**
     * Keeps the original instruction so getInstruction can hand it back unchanged.
     */
    private Instruction instruction;
    
    public breakpoint(Instruction instruction, FW_3SP cpu) {
        this.instruction = instruction;
        this.cpu = cpu;
    }
	
    @Override
    public final int Stage(int stage) {
        cpu.putGeneral(16, instruction.getPC()); // the address of the break goes to r16
        return 11;
    }
    
    @Override
    public final Instruction getInstruction() {
    	return this.instruction;
    }
    
    @Override
    public final int getPC() {
        return this.instruction.getPC();
    }
    
    @Override
    public String toString() {
        return "breakpoint";
    }
}
