package org.fenlatro.MicroBlaze.legacy;

public class OperationProperties {

    public static boolean isAdd(MbInstructionName arg0) {
        return false;
    }

    public static boolean isBoolean(MbInstructionName arg0) {
        return false;
    }

    public static boolean isComparatorInteger(MbInstructionName arg0) {
        return false;
    }

    public static boolean isComparatorPattern(MbInstructionName arg0) {
        return false;
    }

    public static boolean isConditionalBranchImm(MbInstructionName arg0) {
        return false;
    }

    public static boolean isConversion(MbInstructionName arg0) {
        return false;
    }

    public static boolean isFloatArith(MbInstructionName arg0) {
        return false;
    }

    public static boolean isFloatComp(MbInstructionName arg0) {
        return false;
    }

    public static boolean isLoad(MbInstructionName arg0) {
        return false;
    }

    public static boolean isMultiplicationSigned(MbInstructionName arg0) {
        return false;
    }

    public static boolean isMultiplicationUnsigned(MbInstructionName arg0) {
        return false;
    }

    public static boolean isRsub(MbInstructionName arg0) {
        return false;
    }

    public static boolean isShiftBarrel(MbInstructionName arg0) {
        return false;
    }

    public static boolean isShiftSingle(MbInstructionName arg0) {
        return false;
    }

    public static boolean isSignExtension(MbInstructionName arg0) {
        return false;
    }

    public static boolean isStore(MbInstructionName arg0) {
        return false;
    }

    public static boolean isUnconditionalJumpImm(MbInstructionName arg0) {
        return false;
    }

    public static boolean isUnconditionalJumpReg(MbInstructionName arg0) {
        return false;
    }
}
