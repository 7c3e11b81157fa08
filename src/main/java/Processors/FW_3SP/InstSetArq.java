package Processors.FW_3SP;

import system.cpu.InstructionSet;

public class InstSetArq implements InstructionSet {

    public int getLatency(int arg0) {
        return 0;
    }

    @Override
    public String toString(int word) {
        return null;
    }

    public static String toStringStatic(int arg0) {
        return null;
    }
}
