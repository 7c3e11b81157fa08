package org.fenlatro.MicroBlazeDyma;

import java.io.File;

public class MicroBlazeDymaUtils {

    public static String getBasename(File arg0) {
        return null;
    }

    public static int getMegablockId(String arg0) {
        return 0;
    }

    public static String getMegablockName(String arg0, String arg1) {
        return null;
    }
}
