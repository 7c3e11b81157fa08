package pt.up.fe.specs.util;

import java.util.logging.Logger;

public class SpecsLogs {

    public static Logger getLogger() {
        return null;
    }

    public static void msgInfo(String arg0) {
        
    }

    public static void msgWarn(String arg0) {
        
    }

    public static void msgWarn(String arg0, Throwable arg1) {
        
    }

    public static void setPrintStackTrace(boolean arg0) {
        
    }
}
