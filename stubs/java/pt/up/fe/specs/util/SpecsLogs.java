// Stand-in for the specs-util library (pt.up.fe.specs.util): only the members this project calls.
package pt.up.fe.specs.util;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Messages through one java.util.logging logger. Stack traces of warnings are left out unless
 * setPrintStackTrace(true) was called.
 */
public class SpecsLogs {

    private static final Logger LOGGER = Logger.getLogger("pt.up.fe.specs");

    private static boolean printStackTrace = false;

    public static Logger getLogger() {
        return LOGGER;
    }

    public static void msgInfo(String message) {
        LOGGER.info(message);
    }

    public static void msgWarn(String message) {
        LOGGER.warning(message);
    }

    public static void msgWarn(String message, Throwable cause) {
        if (printStackTrace) {
            LOGGER.log(Level.WARNING, message, cause);
        } else {
            LOGGER.warning(message + (cause == null ? "" : " (" + cause + ")"));
        }
    }

    public static void setPrintStackTrace(boolean print) {
        printStackTrace = print;
    }
}
