/*
 * Carries only an address; Stage always returns 9 without touching the CPU, and getPC reports the
 * address it was built with.
 */
package Processors.FW_3SP;

import system.cpu.Instruction;

public final class mapped extends Instruction {
    
    private int pc;
    public mapped(int address) {
        this.pc = address;
    }

    @Override
    public final int Stage(int stage) {
        return 9;
    }
    
    @Override
    public int getPC() {
        return this.pc;
    }

    @Override
    public String toString() {
        return "mapped";
    }
}
