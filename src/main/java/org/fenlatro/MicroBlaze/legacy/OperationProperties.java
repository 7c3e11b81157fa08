package org.fenlatro.MicroBlaze.legacy;

import static org.fenlatro.MicroBlaze.legacy.MbInstructionName.*;

import java.util.EnumSet;
import java.util.Set;

/**
 * Groups of MicroBlaze mnemonics, as the megablock graph builder picks its converters.
 */
public class OperationProperties {

    private static final Set<MbInstructionName> BOOLEAN = EnumSet.of(or, and, xor, andn, ori, andi, xori, andni);
    private static final Set<MbInstructionName> ADD = EnumSet.of(add, addc, addk, addkc, addi, addic, addik, addikc);
    private static final Set<MbInstructionName> RSUB = EnumSet.of(rsub, rsubc, rsubk, rsubkc, rsubi, rsubic, rsubik,
            rsubikc);
    private static final Set<MbInstructionName> CONDITIONAL_BRANCH_IMM = EnumSet.of(beqi, bnei, blti, blei, bgti, bgei,
            beqid, bneid, bltid, bleid, bgtid, bgeid);
    private static final Set<MbInstructionName> SHIFT_SINGLE = EnumSet.of(sra, src, srl);
    private static final Set<MbInstructionName> SHIFT_BARREL = EnumSet.of(bsrl, bsra, bsll, bsrli, bsrai, bslli);
    private static final Set<MbInstructionName> COMPARATOR_PATTERN = EnumSet.of(pcmpbf, pcmpeq, pcmpne);
    private static final Set<MbInstructionName> MULTIPLICATION_SIGNED = EnumSet.of(mul, muli, mulh, mulhsu);
    private static final Set<MbInstructionName> MULTIPLICATION_UNSIGNED = EnumSet.of(mulhu);
    private static final Set<MbInstructionName> SIGN_EXTENSION = EnumSet.of(sext8, sext16);
    private static final Set<MbInstructionName> UNCONDITIONAL_JUMP_IMM = EnumSet.of(bri, brid, brlid, brai, braid,
            bralid);
    private static final Set<MbInstructionName> UNCONDITIONAL_JUMP_REG = EnumSet.of(br, brd, brld, bra, brad, brald);
    private static final Set<MbInstructionName> COMPARATOR_INTEGER = EnumSet.of(cmp, cmpu);
    private static final Set<MbInstructionName> STORE = EnumSet.of(sb, sbr, sbi, sh, shr, shi, sw, swr, swi, swx);
    private static final Set<MbInstructionName> LOAD = EnumSet.of(lbu, lbur, lbui, lhu, lhur, lhui, lw, lwr, lwi, lwx);
    private static final Set<MbInstructionName> FLOAT_ARITH = EnumSet.of(fadd, frsub, fmul, fdiv, fsqrt);
    private static final Set<MbInstructionName> FLOAT_COMP = EnumSet.of(fcmpun, fcmplt, fcmpeq, fcmple, fcmpgt, fcmpne,
            fcmpge);
    private static final Set<MbInstructionName> CONVERSION = EnumSet.of(flt, fint);

    /** and, or, xor, andn and their immediate forms. */
    public static boolean isBoolean(MbInstructionName name) {
        return BOOLEAN.contains(name);
    }

    /** The add forms (carry and keep-carry, register and immediate). */
    public static boolean isAdd(MbInstructionName name) {
        return ADD.contains(name);
    }

    /** The reverse-subtract forms (carry and keep-carry, register and immediate). */
    public static boolean isRsub(MbInstructionName name) {
        return RSUB.contains(name);
    }

    /** The conditional branches with an immediate offset, with and without delay slot. */
    public static boolean isConditionalBranchImm(MbInstructionName name) {
        return CONDITIONAL_BRANCH_IMM.contains(name);
    }

    /** The one-bit shifts: sra, src, srl. */
    public static boolean isShiftSingle(MbInstructionName name) {
        return SHIFT_SINGLE.contains(name);
    }

    /** The barrel shifts, register and immediate. */
    public static boolean isShiftBarrel(MbInstructionName name) {
        return SHIFT_BARREL.contains(name);
    }

    /** The pattern compares: pcmpbf, pcmpeq, pcmpne. */
    public static boolean isComparatorPattern(MbInstructionName name) {
        return COMPARATOR_PATTERN.contains(name);
    }

    /** The multiplications with a signed first operand: mul, muli, mulh, mulhsu. */
    public static boolean isMultiplicationSigned(MbInstructionName name) {
        return MULTIPLICATION_SIGNED.contains(name);
    }

    /** The unsigned multiplication: mulhu. */
    public static boolean isMultiplicationUnsigned(MbInstructionName name) {
        return MULTIPLICATION_UNSIGNED.contains(name);
    }

    /** sext8, sext16. */
    public static boolean isSignExtension(MbInstructionName name) {
        return SIGN_EXTENSION.contains(name);
    }

    /** The unconditional branches to an immediate (relative or absolute, with or without link). */
    public static boolean isUnconditionalJumpImm(MbInstructionName name) {
        return UNCONDITIONAL_JUMP_IMM.contains(name);
    }

    /** The unconditional branches to a register (relative or absolute, with or without link). */
    public static boolean isUnconditionalJumpReg(MbInstructionName name) {
        return UNCONDITIONAL_JUMP_REG.contains(name);
    }

    /** The integer compares: cmp, cmpu. */
    public static boolean isComparatorInteger(MbInstructionName name) {
        return COMPARATOR_INTEGER.contains(name);
    }

    /** The byte, halfword and word stores. */
    public static boolean isStore(MbInstructionName name) {
        return STORE.contains(name);
    }

    /** The byte, halfword and word loads. */
    public static boolean isLoad(MbInstructionName name) {
        return LOAD.contains(name);
    }

    /** The floating-point arithmetic: fadd, frsub, fmul, fdiv, fsqrt. */
    public static boolean isFloatArith(MbInstructionName name) {
        return FLOAT_ARITH.contains(name);
    }

    /** The floating-point compares (fcmp.un ... fcmp.ge). */
    public static boolean isFloatComp(MbInstructionName name) {
        return FLOAT_COMP.contains(name);
    }

    /** The integer/float conversions: flt, fint. */
    public static boolean isConversion(MbInstructionName name) {
        return CONVERSION.contains(name);
    }
}
