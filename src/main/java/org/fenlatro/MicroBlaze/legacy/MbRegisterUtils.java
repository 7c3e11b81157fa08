package org.fenlatro.MicroBlaze.legacy;

public class MbRegisterUtils {

    public static Integer getGprNumber(MbRegister arg0) {
        return null;
    }

    public static Integer getPvrNumber(MbRegister arg0) {
        return null;
    }

    public static boolean isGpr(MbRegister arg0) {
        return false;
    }

    public static boolean isPvr(MbRegister arg0) {
        return false;
    }
}
