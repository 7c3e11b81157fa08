package pt.up.fe.specs.util;

public class SpecsBits {

    public static int getSignedInfinity(int arg0) {
        return 0;
    }

    public static int getSignedZero(int arg0) {
        return 0;
    }

    public static boolean isDenormal(int arg0) {
        return false;
    }

    public static boolean isQuietNaN(int arg0) {
        return false;
    }

    public static boolean isZero(int arg0) {
        return false;
    }

    public static String padBinaryString(String arg0, int arg1) {
        return null;
    }

    public static long readUnsignedInteger(byte[] arg0, int arg1, boolean arg2) {
        return 0;
    }

    public static int readUnsignedShort(byte[] arg0, int arg1, boolean arg2) {
        return 0;
    }
}
