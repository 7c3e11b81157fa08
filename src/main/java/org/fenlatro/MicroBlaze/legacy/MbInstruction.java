/*
 * Holds one MicroBlaze instruction at an address, built from assembly text or from a decoded word,
 * and turns it back into a word or into text. create trims the text, maps "nop" to "or r0, r0,
 * r0", splits off the mnemonic at the first whitespace and the operands at commas, then checks
 * their count and types against the mnemonic's format in MbInstructionName. Value ranges are not
 * checked there: encode checks them later, field by field. toString writes the form create reads,
 * with immediates in decimal.
 */
package org.fenlatro.MicroBlaze.legacy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstruction32;

/**
 * A MicroBlaze instruction at an address, read from its assembly text ("addik r1, r1, -32"): the
 * mnemonic and its operands in assembly order.
 */
public class MbInstruction implements TraceInstruction32 {

    /** Every branch and return. */
    private static final Set<MbInstructionName> JUMPS = EnumSet.of(
            MbInstructionName.br, MbInstructionName.brd, MbInstructionName.brld, MbInstructionName.bra,
            MbInstructionName.brad, MbInstructionName.brald, MbInstructionName.brk,
            MbInstructionName.beq, MbInstructionName.bne, MbInstructionName.blt, MbInstructionName.ble,
            MbInstructionName.bgt, MbInstructionName.bge, MbInstructionName.beqd, MbInstructionName.bned,
            MbInstructionName.bltd, MbInstructionName.bled, MbInstructionName.bgtd, MbInstructionName.bged,
            MbInstructionName.rtsd, MbInstructionName.rtid, MbInstructionName.rtbd, MbInstructionName.rted,
            MbInstructionName.bri, MbInstructionName.brid, MbInstructionName.brlid, MbInstructionName.brai,
            MbInstructionName.braid, MbInstructionName.bralid, MbInstructionName.brki,
            MbInstructionName.beqi, MbInstructionName.bnei, MbInstructionName.blti, MbInstructionName.blei,
            MbInstructionName.bgti, MbInstructionName.bgei, MbInstructionName.beqid, MbInstructionName.bneid,
            MbInstructionName.bltid, MbInstructionName.bleid, MbInstructionName.bgtid, MbInstructionName.bgeid);

    /** The assembler's name for "or r0, r0, r0". */
    private static final String NOP = "nop";

    private final int address;
    private final MbInstructionName instructionName;
    private final List<MbOperand> operands;
    private final int cycles;
    /**
     * Null when built from text alone; set by decode and by the create overload that takes a word.
     */
    private final Integer word;

    MbInstruction(int address, MbInstructionName instructionName, List<MbOperand> operands, int cycles,
            Integer word) {
        this.address = address;
        this.instructionName = instructionName;
        // Copied, so later changes to the caller's list do not reach this instruction; getOperands
        // returns a read-only view of this copy.
        this.operands = new ArrayList<>(operands);
        this.cycles = cycles;
        this.word = word;
    }

    /**
     * Reads the assembly text of an instruction; throws IllegalArgumentException when the mnemonic is
     * unknown or the operands do not fit it.
     */
    public static MbInstruction create(int address, String assemblyText, int cycles) {
        // The null literal cannot bind to int, so this call reaches the private Integer overload
        // and leaves the word null.
        return create(address, assemblyText, cycles, null);
    }

    /**
     * As create(address, assemblyText, cycles), keeping the instruction word it came from.
     */
    public static MbInstruction create(int address, String assemblyText, int cycles, int word) {
        return create(address, assemblyText, cycles, Integer.valueOf(word));
    }

    private static MbInstruction create(int address, String assemblyText, int cycles, Integer word) {
        String text = assemblyText.trim();

        // Compared lower-cased after the trim, so "NOP" and " nop " also become "or r0, r0, r0".
        if (text.toLowerCase().equals(NOP)) {
            text = "or r0, r0, r0";
        }

        // Any whitespace character splits, so "bri\t0" works. A bare mnemonic leaves operandsText
        // empty.
        int spaceIndex = indexOfWhitespace(text);
        String mnemonic = spaceIndex == -1 ? text : text.substring(0, spaceIndex);
        String operandsText = spaceIndex == -1 ? "" : text.substring(spaceIndex + 1).trim();

        MbInstructionName name = MbInstructionName.fromAsm(mnemonic);
        if (name == null) {
            throw new IllegalArgumentException("Unknown MicroBlaze instruction '" + assemblyText + "'");
        }

        List<MbOperand> operands = new ArrayList<>();
        // Every format has at least one field, so a bare mnemonic other than nop fails the fit
        // check below; "bri" alone is an example.
        if (!operandsText.isEmpty()) {
            for (String operandText : operandsText.split(",")) {
                operands.add(MbOperand.parse(operandText));
            }
        }

        List<MbInstructionName.Field> fields = name.getFormat().getFields();
        // The count is checked first, then each type in order. "addik r1, r1, r2" fails because
        // IMM16 wants IMMEDIATE and r2 parses as REGISTER.
        boolean fits = fields.size() == operands.size();
        for (int i = 0; fits && i < fields.size(); i++) {
            fits = fields.get(i).getType() == operands.get(i).getType();
        }
        if (!fits) {
            throw new IllegalArgumentException("Operands do not fit '" + name.getAsmName() + "': '" + assemblyText
                    + "'");
        }

        return new MbInstruction(address, name, operands, cycles, word);
    }

    private static int indexOfWhitespace(String text) {
        for (int i = 0; i < text.length(); i++) {
            if (Character.isWhitespace(text.charAt(i))) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public int getAddress32() {
        return address;
    }

    public MbInstructionName getInstructionName() {
        return instructionName;
    }

    /**
     * The operands in assembly order.
     */
    public List<MbOperand> getOperands() {
        return Collections.unmodifiableList(operands);
    }

    public int getCycles() {
        return cycles;
    }

    /**
     * The instruction word, when it was given to create; null otherwise.
     */
    public Integer getWord() {
        return word;
    }

    /**
     * True for every branch and return.
     */
    public boolean isJump() {
        return JUMPS.contains(instructionName);
    }

    /**
     * The word of this instruction, built from its mnemonic and operands.
     */
    public int encode() {
        // For "addik r1, r1, -32": the base word is 0x30000000, RD adds 0x00200000, RA adds
        // 0x00010000 and IMM16 adds -32 & 0xFFFF = 0xFFE0, giving 0x3021FFE0.
        int encoded = instructionName.getBaseWord();
        List<MbInstructionName.Field> fields = instructionName.getFormat().getFields();
        for (int i = 0; i < fields.size(); i++) {
            // insert throws IllegalArgumentException for a value outside its field, such as 70000
            // in IMM16. Indexing assumes one operand per field, which both create and decode
            // ensure.
            encoded |= fields.get(i).insert(operands.get(i).getValue());
        }
        return encoded;
    }

    /**
     * The assembly text: "addik r1, r1, -32".
     */
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder(instructionName.getAsmName());
        for (int i = 0; i < operands.size(); i++) {
            // "imm 0x1234" prints as "imm 4660", and "nop" prints as "or r0, r0, r0".
            builder.append(i == 0 ? " " : ", ");
            builder.append(operands.get(i));
        }
        return builder.toString();
    }
}
