package org.fenlatro.MicroBlaze.legacy;

public class MbRegisterUtils {

    private static final int GPR_COUNT = 32;
    private static final int PVR_COUNT = 12;

    /**
     * The number of a general register (R3 -> 3), or null when the register is not R0..R31.
     */
    public static Integer getGprNumber(MbRegister register) {
        if (!isGpr(register)) {
            return null;
        }
        return register.ordinal() - MbRegister.R0.ordinal();
    }

    /**
     * The number of a PVR (RPVR5 -> 5), or null when the register is not RPVR0..RPVR11.
     */
    public static Integer getPvrNumber(MbRegister register) {
        if (!isPvr(register)) {
            return null;
        }
        return register.ordinal() - MbRegister.RPVR0.ordinal();
    }

    public static boolean isGpr(MbRegister register) {
        int offset = register.ordinal() - MbRegister.R0.ordinal();
        return offset >= 0 && offset < GPR_COUNT;
    }

    public static boolean isPvr(MbRegister register) {
        int offset = register.ordinal() - MbRegister.RPVR0.ordinal();
        return offset >= 0 && offset < PVR_COUNT;
    }
}
