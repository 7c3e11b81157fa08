package org.fenlatro.MicroBlaze.legacy;

public class InstructionDecode {

    public static String toString(int arg0) {
        return null;
    }
}
