/*
 * Wraps another instruction so that Stage always returns 10 without running it, while getPC and
 * toString pass through to the wrapped one, so it still prints under that instruction's name.
 */
package Processors.FW_3SP;

import system.cpu.Instruction;

public final class stop extends Instruction {
    
    private Instruction instruction;
    
    public stop(Instruction instruction) {
        this.instruction = instruction;
    }
    
    @Override
    public final int Stage(int stage) {
        return 10;
    }
    
    @Override
    public final int getPC() {
        return this.instruction.getPC();
    }
    
    @Override
    public String toString() {
        return this.instruction.toString();
    }
}
