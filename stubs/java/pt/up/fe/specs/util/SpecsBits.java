// Stand-in for the specs-util library (pt.up.fe.specs.util): only the members this project calls.
package pt.up.fe.specs.util;

/**
 * Bit helpers: IEEE-754 single-precision bit patterns and unsigned reads from byte arrays.
 */
public class SpecsBits {

    private static final int SIGN_MASK = 0x80000000;
    private static final int EXPONENT_MASK = 0x7f800000;
    private static final int MANTISSA_MASK = 0x007fffff;
    private static final int QUIET_BIT = 0x00400000;

    /**
     * Infinity with the sign of the given float bits.
     */
    public static int getSignedInfinity(int bits) {
        return (bits & SIGN_MASK) | EXPONENT_MASK;
    }

    /**
     * Zero with the sign of the given float bits.
     */
    public static int getSignedZero(int bits) {
        return bits & SIGN_MASK;
    }

    /**
     * Exponent all zeros and mantissa not zero.
     */
    public static boolean isDenormal(int bits) {
        return (bits & EXPONENT_MASK) == 0 && (bits & MANTISSA_MASK) != 0;
    }

    /**
     * Exponent all ones and the most significant mantissa bit set.
     */
    public static boolean isQuietNaN(int bits) {
        return (bits & EXPONENT_MASK) == EXPONENT_MASK && (bits & QUIET_BIT) != 0;
    }

    /**
     * Positive or negative zero.
     */
    public static boolean isZero(int bits) {
        return (bits & ~SIGN_MASK) == 0;
    }

    /**
     * Left-pads a binary string with zeros up to the given width; longer strings are returned as
     * they are.
     */
    public static String padBinaryString(String binaryString, int width) {
        StringBuilder builder = new StringBuilder();
        for (int i = binaryString.length(); i < width; i++) {
            builder.append('0');
        }
        return builder.append(binaryString).toString();
    }

    /**
     * Reads 4 bytes at the offset as an unsigned value.
     */
    public static long readUnsignedInteger(byte[] bytes, int offset, boolean isLittleEndian) {
        return readUnsigned(bytes, offset, 4, isLittleEndian);
    }

    /**
     * Reads 2 bytes at the offset as an unsigned value.
     */
    public static int readUnsignedShort(byte[] bytes, int offset, boolean isLittleEndian) {
        return (int) readUnsigned(bytes, offset, 2, isLittleEndian);
    }

    private static long readUnsigned(byte[] bytes, int offset, int size, boolean isLittleEndian) {
        long value = 0;
        for (int i = 0; i < size; i++) {
            int index = isLittleEndian ? offset + size - 1 - i : offset + i;
            value = (value << 8) | (bytes[index] & 0xff);
        }
        return value;
    }
}
