package system;

public class Util {

    public static String toDecStringSpace(float arg0, int arg1) {
        return null;
    }

    public static String toDecStringSpace(long arg0, int arg1) {
        return null;
    }

    public static String toHexString(int arg0, int arg1) {
        return null;
    }
}
