package org.fenlatro.MicroBlaze.legacy;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstruction32;

public class MbInstruction implements TraceInstruction32 {

    public static MbInstruction create(int arg0, String arg1, int arg2) {
        return null;
    }

    public static MbInstruction create(int arg0, String arg1, int arg2, int arg3) {
        return null;
    }

    public int getAddress32() {
        return 0;
    }

    public MbInstructionName getInstructionName() {
        return null;
    }

    public boolean isJump() {
        return false;
    }
}
