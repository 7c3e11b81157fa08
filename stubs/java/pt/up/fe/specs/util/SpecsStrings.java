package pt.up.fe.specs.util;

public class SpecsStrings {

    public static Integer decodeInteger(String arg0) {
        return null;
    }

    public static String padLeft(String arg0, int arg1) {
        return null;
    }

    public static String padLeft(String arg0, int arg1, char arg2) {
        return null;
    }

    public static Long parseLong(String arg0, int arg1) {
        return null;
    }

    public static String toHexString(int arg0, int arg1) {
        return null;
    }
}
