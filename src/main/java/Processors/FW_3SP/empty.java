/*
 * Instruction with no state: every Stage call returns 6, and it prints as an empty string.
 */
package Processors.FW_3SP;

import system.cpu.Instruction;

public final class empty extends Instruction {
    
    @Override
    public final int Stage(int stage) {
        return 6;
    }

    
    @Override
    public String toString() {
        return "";
    }
}
