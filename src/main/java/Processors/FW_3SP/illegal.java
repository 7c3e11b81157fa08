/*
 * Carries only the address of an encoding that was rejected, such as an add with all registers
 * zero; Stage always returns 8 and changes no CPU state.
 */
package Processors.FW_3SP;

import system.cpu.Instruction;

public final class illegal extends Instruction {
    
    private int pc;
    public illegal(int address) {
        this.pc = address;
    }

    @Override
    public final int Stage(int stage) {
        return 8;
    }
    
    @Override
    public int getPC() {
        return this.pc;
    }

    @Override
    public String toString() {
        return "illegal";
    }
}
