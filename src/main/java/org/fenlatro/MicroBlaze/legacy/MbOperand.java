package org.fenlatro.MicroBlaze.legacy;

/**
 * One operand of a MicroBlaze instruction, as written in assembly: a general register ("r3"), an
 * immediate ("-32", "0x1234"), a special register ("rmsr") or a fast simplex link ("rfsl0").
 */
public class MbOperand {

    public enum Type {
        REGISTER,
        IMMEDIATE,
        /** A special register of mfs/mts; the value is its number (MbRegister.getAddress()). */
        SPECIAL_REGISTER,
        /** A fast simplex link of get/put; the value is the link number. */
        FSL
    }

    private static final String FSL_PREFIX = "rfsl";

    private final Type type;
    private final int value;

    public MbOperand(Type type, int value) {
        this.type = type;
        this.value = value;
    }

    public Type getType() {
        return type;
    }

    /**
     * The register number, the immediate value, the special-register number or the link number.
     */
    public int getValue() {
        return value;
    }

    /**
     * Reads one operand: "r0".."r31", a special register name ("rmsr", "rpvr3"), "rfsl0".."rfsl15",
     * or an immediate in decimal (optionally negative) or hexadecimal ("0x1f", "-0x10").
     */
    public static MbOperand parse(String text) {
        String operand = text.trim().toLowerCase();

        if (operand.startsWith(FSL_PREFIX) && isDigits(operand.substring(FSL_PREFIX.length()))) {
            return new MbOperand(Type.FSL, Integer.parseInt(operand.substring(FSL_PREFIX.length())));
        }

        if (operand.startsWith("r") && isDigits(operand.substring(1))) {
            int number = Integer.parseInt(operand.substring(1));
            if (number > 31) {
                throw new IllegalArgumentException("No general register '" + text + "'");
            }
            return new MbOperand(Type.REGISTER, number);
        }

        if (operand.startsWith("r")) {
            for (MbRegister register : MbRegister.values()) {
                if (register.getAddress() != -1 && register.getName().equals(operand)) {
                    return new MbOperand(Type.SPECIAL_REGISTER, register.getAddress());
                }
            }
            throw new IllegalArgumentException("No register '" + text + "'");
        }

        return new MbOperand(Type.IMMEDIATE, parseImmediate(operand, text));
    }

    private static int parseImmediate(String operand, String text) {
        boolean negative = operand.startsWith("-");
        String digits = negative || operand.startsWith("+") ? operand.substring(1) : operand;

        long magnitude;
        try {
            if (digits.startsWith("0x")) {
                magnitude = Long.parseLong(digits.substring(2), 16);
            } else {
                magnitude = Long.parseLong(digits);
            }
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException("Not an operand: '" + text + "'", e);
        }

        long number = negative ? -magnitude : magnitude;
        if (number < Integer.MIN_VALUE || number > 0xFFFFFFFFL) {
            throw new IllegalArgumentException("Immediate out of 32 bits: '" + text + "'");
        }
        return (int) number;
    }

    private static boolean isDigits(String text) {
        if (text.isEmpty()) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    @Override
    public String toString() {
        switch (type) {
        case REGISTER:
            return "r" + value;
        case SPECIAL_REGISTER:
            MbRegister register = MbRegister.getRegFromAddr(value);
            return register == null ? "rs" + value : register.getName();
        case FSL:
            return FSL_PREFIX + value;
        default:
            return Integer.toString(value);
        }
    }
}
