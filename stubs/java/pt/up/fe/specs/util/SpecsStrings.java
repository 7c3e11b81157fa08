// Stand-in for the specs-util library (pt.up.fe.specs.util): only the members this project calls.
package pt.up.fe.specs.util;

public class SpecsStrings {

    /**
     * Decodes decimal, "0x"/"#" hex or leading-zero octal text as Long.decode does, keeping the
     * low 32 bits (so "0x8fffffff" gives a negative int). Returns null when the text is not a
     * number.
     */
    public static Integer decodeInteger(String text) {
        try {
            return (int) Long.decode(text.trim()).longValue();
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * Pads on the left with spaces up to the given length.
     */
    public static String padLeft(String text, int length) {
        return padLeft(text, length, ' ');
    }

    /**
     * Pads on the left with the given character up to the given length; longer text is unchanged.
     */
    public static String padLeft(String text, int length, char padChar) {
        StringBuilder builder = new StringBuilder();
        for (int i = text.length(); i < length; i++) {
            builder.append(padChar);
        }
        return builder.append(text).toString();
    }

    /**
     * Parses the text in the given radix; null when it is not a number in that radix.
     */
    public static Long parseLong(String text, int radix) {
        try {
            return Long.parseLong(text.trim(), radix);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    /**
     * "0x" followed by the value's lowercase hex digits (two's complement for negative values),
     * zero-padded on the left to at least the given number of digits.
     */
    public static String toHexString(int value, int digits) {
        return "0x" + padLeft(Integer.toHexString(value), digits, '0');
    }
}
