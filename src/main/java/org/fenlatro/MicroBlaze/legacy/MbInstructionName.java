package org.fenlatro.MicroBlaze.legacy;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The MicroBlaze mnemonics, each with its encoding. This is the one table that both MbEncoder and
 * InstructionDecode read.
 * <p>
 * A word is opcode (bits 31-26), rD (25-21), rA (20-16) and rB (15-11) plus an 11-bit function field
 * (type A), or rD, rA and a 16-bit immediate (type B). Each constant gives its opcode, its format (the
 * fields that its operands fill, in assembly order) and the value of every other bit below the opcode
 * (fixed fields such as the function code, branch condition or flags).
 */
public enum MbInstructionName {

    // Integer arithmetic
    add(0x00, 0x000, Format.DAB),
    rsub(0x01, 0x000, Format.DAB),
    addc(0x02, 0x000, Format.DAB),
    rsubc(0x03, 0x000, Format.DAB),
    addk(0x04, 0x000, Format.DAB),
    rsubk(0x05, 0x000, Format.DAB),
    cmp(0x05, 0x001, Format.DAB),
    cmpu(0x05, 0x003, Format.DAB),
    addkc(0x06, 0x000, Format.DAB),
    rsubkc(0x07, 0x000, Format.DAB),
    addi(0x08, 0, Format.DAI),
    rsubi(0x09, 0, Format.DAI),
    addic(0x0A, 0, Format.DAI),
    rsubic(0x0B, 0, Format.DAI),
    addik(0x0C, 0, Format.DAI),
    rsubik(0x0D, 0, Format.DAI),
    addikc(0x0E, 0, Format.DAI),
    rsubikc(0x0F, 0, Format.DAI),

    // Multiply, barrel shift, divide
    mul(0x10, 0x000, Format.DAB),
    mulh(0x10, 0x001, Format.DAB),
    mulhsu(0x10, 0x002, Format.DAB),
    mulhu(0x10, 0x003, Format.DAB),
    muli(0x18, 0, Format.DAI),
    bsrl(0x11, 0x000, Format.DAB),
    bsra(0x11, 0x200, Format.DAB),
    bsll(0x11, 0x400, Format.DAB),
    bsrli(0x19, 0x0000, Format.DAI5),
    bsrai(0x19, 0x0200, Format.DAI5),
    bslli(0x19, 0x0400, Format.DAI5),
    idiv(0x12, 0x000, Format.DAB),
    idivu(0x12, 0x002, Format.DAB),

    // Floating point
    fadd(0x16, 0x000, Format.DAB),
    frsub(0x16, 0x080, Format.DAB),
    fmul(0x16, 0x100, Format.DAB),
    fdiv(0x16, 0x180, Format.DAB),
    fcmpun("fcmp.un", 0x16, 0x200, Format.DAB),
    fcmplt("fcmp.lt", 0x16, 0x210, Format.DAB),
    fcmpeq("fcmp.eq", 0x16, 0x220, Format.DAB),
    fcmple("fcmp.le", 0x16, 0x230, Format.DAB),
    fcmpgt("fcmp.gt", 0x16, 0x240, Format.DAB),
    fcmpne("fcmp.ne", 0x16, 0x250, Format.DAB),
    fcmpge("fcmp.ge", 0x16, 0x260, Format.DAB),
    flt(0x16, 0x280, Format.DA),
    fint(0x16, 0x300, Format.DA),
    fsqrt(0x16, 0x380, Format.DA),

    // Fast simplex link (blocking/non-blocking, data/control)
    get(0x1B, 0x0000, Format.DF),
    nget(0x1B, 0x4000, Format.DF),
    cget(0x1B, 0x2000, Format.DF),
    ncget(0x1B, 0x6000, Format.DF),
    put(0x1B, 0x8000, Format.AF),
    nput(0x1B, 0xC000, Format.AF),
    cput(0x1B, 0xA000, Format.AF),
    ncput(0x1B, 0xE000, Format.AF),

    // Logic, pattern compare
    or(0x20, 0x000, Format.DAB),
    pcmpbf(0x20, 0x400, Format.DAB),
    and(0x21, 0x000, Format.DAB),
    xor(0x22, 0x000, Format.DAB),
    pcmpeq(0x22, 0x400, Format.DAB),
    andn(0x23, 0x000, Format.DAB),
    pcmpne(0x23, 0x400, Format.DAB),
    ori(0x28, 0, Format.DAI),
    andi(0x29, 0, Format.DAI),
    xori(0x2A, 0, Format.DAI),
    andni(0x2B, 0, Format.DAI),

    // Single shifts, sign extension, cache
    sra(0x24, 0x0001, Format.DA),
    src(0x24, 0x0021, Format.DA),
    srl(0x24, 0x0041, Format.DA),
    sext8(0x24, 0x0060, Format.DA),
    sext16(0x24, 0x0061, Format.DA),
    wdc(0x24, 0x064, Format.AB),
    wic(0x24, 0x068, Format.AB),

    // Special registers
    mts(0x25, 0xC000, Format.SA),
    mfs(0x25, 0x8000, Format.DS),
    msrset(0x25, 0x10 << 16, Format.DI15),
    msrclr(0x25, 0x11 << 16, Format.DI15),

    // Unconditional branches on a register (rA field: delay 0x10, absolute 0x08, link 0x04)
    br(0x26, 0x00 << 16, Format.B),
    brd(0x26, 0x10 << 16, Format.B),
    brld(0x26, 0x14 << 16, Format.DB),
    bra(0x26, 0x08 << 16, Format.B),
    brad(0x26, 0x18 << 16, Format.B),
    brald(0x26, 0x1C << 16, Format.DB),
    brk(0x26, 0x0C << 16, Format.DB),

    // Conditional branches on a register (rD field: delay 0x10, condition eq ne lt le gt ge)
    beq(0x27, 0x00 << 21, Format.AB),
    bne(0x27, 0x01 << 21, Format.AB),
    blt(0x27, 0x02 << 21, Format.AB),
    ble(0x27, 0x03 << 21, Format.AB),
    bgt(0x27, 0x04 << 21, Format.AB),
    bge(0x27, 0x05 << 21, Format.AB),
    beqd(0x27, 0x10 << 21, Format.AB),
    bned(0x27, 0x11 << 21, Format.AB),
    bltd(0x27, 0x12 << 21, Format.AB),
    bled(0x27, 0x13 << 21, Format.AB),
    bgtd(0x27, 0x14 << 21, Format.AB),
    bged(0x27, 0x15 << 21, Format.AB),

    // Immediate prefix and returns
    imm(0x2C, 0, Format.I),
    rtsd(0x2D, 0x10 << 21, Format.AI),
    rtid(0x2D, 0x11 << 21, Format.AI),
    rtbd(0x2D, 0x12 << 21, Format.AI),
    rted(0x2D, 0x14 << 21, Format.AI),

    // Unconditional immediate branches
    bri(0x2E, 0x00 << 16, Format.I),
    brid(0x2E, 0x10 << 16, Format.I),
    brlid(0x2E, 0x14 << 16, Format.DI),
    brai(0x2E, 0x08 << 16, Format.I),
    braid(0x2E, 0x18 << 16, Format.I),
    bralid(0x2E, 0x1C << 16, Format.DI),
    brki(0x2E, 0x0C << 16, Format.DI),

    // Conditional immediate branches
    beqi(0x2F, 0x00 << 21, Format.AI),
    bnei(0x2F, 0x01 << 21, Format.AI),
    blti(0x2F, 0x02 << 21, Format.AI),
    blei(0x2F, 0x03 << 21, Format.AI),
    bgti(0x2F, 0x04 << 21, Format.AI),
    bgei(0x2F, 0x05 << 21, Format.AI),
    beqid(0x2F, 0x10 << 21, Format.AI),
    bneid(0x2F, 0x11 << 21, Format.AI),
    bltid(0x2F, 0x12 << 21, Format.AI),
    bleid(0x2F, 0x13 << 21, Format.AI),
    bgtid(0x2F, 0x14 << 21, Format.AI),
    bgeid(0x2F, 0x15 << 21, Format.AI),

    // Loads and stores (function 0x200 byte-reversed, 0x400 exclusive)
    lbu(0x30, 0x000, Format.DAB),
    lbur(0x30, 0x200, Format.DAB),
    lhu(0x31, 0x000, Format.DAB),
    lhur(0x31, 0x200, Format.DAB),
    lw(0x32, 0x000, Format.DAB),
    lwr(0x32, 0x200, Format.DAB),
    lwx(0x32, 0x400, Format.DAB),
    sb(0x34, 0x000, Format.DAB),
    sbr(0x34, 0x200, Format.DAB),
    sh(0x35, 0x000, Format.DAB),
    shr(0x35, 0x200, Format.DAB),
    sw(0x36, 0x000, Format.DAB),
    swr(0x36, 0x200, Format.DAB),
    swx(0x36, 0x400, Format.DAB),
    lbui(0x38, 0, Format.DAI),
    lhui(0x39, 0, Format.DAI),
    lwi(0x3A, 0, Format.DAI),
    sbi(0x3C, 0, Format.DAI),
    shi(0x3D, 0, Format.DAI),
    swi(0x3E, 0, Format.DAI);

    /**
     * A field of the instruction word that an operand fills.
     */
    public enum Field {
        RD(21, 5, MbOperand.Type.REGISTER, false),
        RA(16, 5, MbOperand.Type.REGISTER, false),
        RB(11, 5, MbOperand.Type.REGISTER, false),
        /** 16-bit immediate, sign-extended when decoded. */
        IMM16(0, 16, MbOperand.Type.IMMEDIATE, true),
        /** Shift amount of the barrel-shift immediates. */
        IMM5(0, 5, MbOperand.Type.IMMEDIATE, false),
        /** Bits of msrset/msrclr. */
        IMM15(0, 15, MbOperand.Type.IMMEDIATE, false),
        /** Special-register number of mfs/mts (MbRegister.getAddress()). */
        SPR(0, 14, MbOperand.Type.SPECIAL_REGISTER, false),
        /** Fast simplex link number of get/put. */
        FSL(0, 4, MbOperand.Type.FSL, false);

        private final int shift;
        private final int width;
        private final MbOperand.Type type;
        private final boolean signed;

        private Field(int shift, int width, MbOperand.Type type, boolean signed) {
            this.shift = shift;
            this.width = width;
            this.type = type;
            this.signed = signed;
        }

        public MbOperand.Type getType() {
            return type;
        }

        /** The bits of the word this field occupies. */
        public int getMask() {
            return ((1 << width) - 1) << shift;
        }

        /** Puts the value in its place; throws when it does not fit. */
        public int insert(int value) {
            int max = (1 << width) - 1;
            int min = signed ? -(1 << (width - 1)) : 0;
            if (value < min || value > max) {
                throw new IllegalArgumentException("Value " + value + " does not fit the " + width + "-bit field " + this);
            }
            return (value & max) << shift;
        }

        /** Takes the value out of the word (sign-extended for signed fields). */
        public int extract(int word) {
            int value = (word >>> shift) & ((1 << width) - 1);
            if (signed) {
                value = (value << (32 - width)) >> (32 - width);
            }
            return value;
        }
    }

    /**
     * The operand fields of an instruction, in assembly order.
     */
    public enum Format {
        DAB(Field.RD, Field.RA, Field.RB),
        DAI(Field.RD, Field.RA, Field.IMM16),
        DAI5(Field.RD, Field.RA, Field.IMM5),
        DA(Field.RD, Field.RA),
        AB(Field.RA, Field.RB),
        AI(Field.RA, Field.IMM16),
        B(Field.RB),
        DB(Field.RD, Field.RB),
        I(Field.IMM16),
        DI(Field.RD, Field.IMM16),
        DI15(Field.RD, Field.IMM15),
        DS(Field.RD, Field.SPR),
        SA(Field.SPR, Field.RA),
        DF(Field.RD, Field.FSL),
        AF(Field.RA, Field.FSL);

        private final List<Field> fields;
        private final int mask;

        private Format(Field... fields) {
            this.fields = Collections.unmodifiableList(Arrays.asList(fields));
            int fieldsMask = 0;
            for (Field field : fields) {
                fieldsMask |= field.getMask();
            }
            this.mask = fieldsMask;
        }

        public List<Field> getFields() {
            return fields;
        }

        /** The bits that the operands fill. */
        public int getOperandMask() {
            return mask;
        }
    }

    private static final Map<String, MbInstructionName> BY_NAME = new HashMap<>();
    static {
        for (MbInstructionName name : values()) {
            BY_NAME.put(name.name(), name);
            BY_NAME.put(name.asmName, name);
        }
    }

    private final String asmName;
    private final int opcode;
    private final int fixedBits;
    private final Format format;

    private MbInstructionName(int opcode, int fixedBits, Format format) {
        this(null, opcode, fixedBits, format);
    }

    private MbInstructionName(String asmName, int opcode, int fixedBits, Format format) {
        this.asmName = asmName == null ? name() : asmName;
        this.opcode = opcode;
        this.fixedBits = fixedBits;
        this.format = format;
    }

    /**
     * The mnemonic as written in assembly ("addik", "fcmp.eq").
     */
    public String getAsmName() {
        return asmName;
    }

    public Format getFormat() {
        return format;
    }

    /**
     * The word of this instruction with every operand field at zero.
     */
    public int getBaseWord() {
        return (opcode << 26) | fixedBits;
    }

    /**
     * True when the word is an instance of this instruction (all bits outside the operand fields
     * match).
     */
    public boolean matches(int word) {
        return (word & ~format.getOperandMask()) == getBaseWord();
    }

    /**
     * The instruction with the given mnemonic (as in assembly, case-insensitive; "fcmp.eq" and
     * "fcmpeq" both work), or null when there is none.
     */
    public static MbInstructionName fromAsm(String mnemonic) {
        return BY_NAME.get(mnemonic.toLowerCase());
    }
}
