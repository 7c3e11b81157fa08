/*
 * Checks the legacy instruction parser. MbInstruction.create turns assembly text into a mnemonic
 * enum and typed operands, and toString gives the text back. isJump and MbUtils.isNop classify
 * whole instructions, and the OperationProperties predicates sort mnemonics into groups. Every
 * instruction is created with an address and a last argument of 1.
 */
package org.fenlatro.MicroBlaze.legacy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.util.function.Predicate;

import org.junit.Test;

public class MbInstructionTest {

    private static String operands(MbInstruction inst) {
        // Operands are written as "TYPE:value", space separated, in getOperands order, and trim
        // drops the trailing space; addik r1, r1, -32 gives "REGISTER:1 REGISTER:1 IMMEDIATE:-32".
        StringBuilder builder = new StringBuilder();
        for (MbOperand operand : inst.getOperands()) {
            builder.append(operand.getType()).append(':').append(operand.getValue()).append(' ');
        }
        return builder.toString().trim();
    }

    @Test
    public void parsesMnemonicAndOperandsInAssemblyOrder() {
        // Rows are (text, enum name, operand string). The rows show that extra spaces, tabs, an
        // uppercase R and hex immediates are accepted (0x1C is 28, 0xFFFF is 65535, -0x10 is -16).
        // They also show that the dot in fcmp.lt is dropped from the enum name and that nop parses
        // as or r0, r0, r0.
        String[][] cases = {
                { "addik r1, r1, -32", "addik", "REGISTER:1 REGISTER:1 IMMEDIATE:-32" },
                { "  lwi\tR4,r5 ,0x1C ", "lwi", "REGISTER:4 REGISTER:5 IMMEDIATE:28" },
                { "imm 0xFFFF", "imm", "IMMEDIATE:65535" },
                { "imm -0x10", "imm", "IMMEDIATE:-16" },
                { "fcmp.lt r3, r4, r5", "fcmplt", "REGISTER:3 REGISTER:4 REGISTER:5" },
                { "fcmpge r3, r4, r5", "fcmpge", "REGISTER:3 REGISTER:4 REGISTER:5" },
                { "mts rfsr, r7", "mts", "SPECIAL_REGISTER:7 REGISTER:7" },
                { "nput r2, rfsl15", "nput", "REGISTER:2 FSL:15" },
                { "nop", "or", "REGISTER:0 REGISTER:0 REGISTER:0" } };
        for (String[] c : cases) {
            // The address 0x40 is passed through unchanged and read back by getAddress32.
            MbInstruction inst = MbInstruction.create(0x40, c[0], 1);
            // assertSame works because each enum constant is a single instance.
            assertSame(c[0], MbInstructionName.valueOf(c[1]), inst.getInstructionName());
            assertEquals(c[0], c[2], operands(inst));
            assertEquals(0x40, inst.getAddress32());
        }
    }

    @Test
    public void printsTheTextItReads() {
        // fcmp.eq prints back with its dot, even though the parsed enum name has none.
        for (String text : new String[] { "addik r1, r1, -32", "fcmp.eq r3, r4, r5", "mfs r3, rpvr11",
                "get r3, rfsl0", "bri 0" }) {
            assertEquals(text, MbInstruction.create(0, text, 1).toString());
        }
    }

    @Test
    public void jumpsAreEveryBranchAndReturn() {
        // Immediate and register branches, conditional branches, delayed forms and both returns
        // count as jumps; arithmetic, imm, a store and a compare do not.
        String[] jumps = { "bri 0", "brlid r15, 64", "br r3", "bnei r3, -8", "bged r3, r4", "rtsd r15, 8", "rtid r14, 0" };
        for (String text : jumps) {
            assertTrue(text, MbInstruction.create(0, text, 1).isJump());
        }
        for (String text : new String[] { "addik r1, r1, -32", "imm 4", "swi r3, r1, 0", "cmp r3, r4, r5" }) {
            assertFalse(text, MbInstruction.create(0, text, 1).isJump());
        }
    }

    @Test
    public void noOpFormsWriteOnlyR0() {
        // These forms count as no-ops because they write r0 through or, addk, ori or andi.
        for (String text : new String[] { "nop", "or r0, r0, r0", "addk r0, r3, r4", "ori r0, r0, 0", "andi r0, r1, 5" }) {
            assertTrue(text, MbUtils.isNop(MbInstruction.create(0, text, 1)));
        }
        // Naming r0 is not enough: a non-r0 destination, add, a load into r0, a branch-and-link
        // into r0 and a store reading r0 are all rejected.
        for (String text : new String[] { "or r3, r0, r0", "add r0, r0, r0", "lwi r0, r1, 0", "brlid r0, 8",
                "swi r0, r1, 0" }) {
            assertFalse(text, MbUtils.isNop(MbInstruction.create(0, text, 1)));
        }
    }

    private static void group(Predicate<MbInstructionName> predicate, String members, String others) {
        // Every name in members must pass and every name in others must fail; names go through
        // valueOf, so a misspelled mnemonic throws IllegalArgumentException.
        for (String name : members.split(" ")) {
            assertTrue(name, predicate.test(MbInstructionName.valueOf(name)));
        }
        for (String name : others.split(" ")) {
            assertFalse(name, predicate.test(MbInstructionName.valueOf(name)));
        }
    }

    @Test
    public void predicatesGroupTheirMnemonics() {
        // Each others list holds near neighbours that the predicate must exclude, e.g. mulhu is
        // unsigned but not signed, and the jump predicates exclude conditional branches and rtsd.
        group(OperationProperties::isBoolean, "and andni xor ori", "pcmpeq add");
        group(OperationProperties::isAdd, "add addikc addk addi", "rsubk or");
        group(OperationProperties::isRsub, "rsub rsubikc rsubk", "cmp add");
        group(OperationProperties::isConditionalBranchImm, "beqi bneid bgeid", "beq bri rtsd");
        group(OperationProperties::isShiftSingle, "sra src srl", "bsra sext8");
        group(OperationProperties::isShiftBarrel, "bsll bsrai bslli", "sra");
        group(OperationProperties::isComparatorPattern, "pcmpbf pcmpeq pcmpne", "cmp xor");
        group(OperationProperties::isMultiplicationSigned, "mul muli mulh", "mulhu");
        group(OperationProperties::isMultiplicationUnsigned, "mulhu", "mul muli");
        group(OperationProperties::isSignExtension, "sext8 sext16", "sra");
        group(OperationProperties::isUnconditionalJumpImm, "bri brlid braid", "br beqi rtsd");
        group(OperationProperties::isUnconditionalJumpReg, "br brld brad", "bri beq rtsd");
        group(OperationProperties::isComparatorInteger, "cmp cmpu", "rsubk fcmpeq");
        group(OperationProperties::isStore, "sb shr swi swx", "lw imm");
        group(OperationProperties::isLoad, "lbu lhui lwr lwx", "sw");
        group(OperationProperties::isFloatArith, "fadd frsub fmul fdiv", "fcmpeq flt");
        group(OperationProperties::isFloatComp, "fcmpun fcmpeq fcmpge", "fadd");
        group(OperationProperties::isConversion, "flt fint", "fadd fsqrt");
    }
}
