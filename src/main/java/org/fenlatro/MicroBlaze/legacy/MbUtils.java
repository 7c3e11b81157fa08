package org.fenlatro.MicroBlaze.legacy;

public class MbUtils {

    public static boolean isNop(MbInstruction arg0) {
        return false;
    }
}
