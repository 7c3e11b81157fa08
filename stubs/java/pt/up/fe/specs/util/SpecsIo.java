package pt.up.fe.specs.util;

import java.io.File;

public class SpecsIo {

    public static String getResource(String arg0) {
        return null;
    }

    public static String read(File arg0) {
        return null;
    }

    public static String removeExtension(String arg0) {
        return null;
    }

    public static File resourceCopy(String arg0) {
        return null;
    }

    public static void write(File arg0, String arg1) {
        
    }
}
