/*
 * Builds a system configuration XML from a bundled template by replacing placeholder tags with
 * hexadecimal addresses, then writes it to a fixed path relative to the working directory and
 * returns that path. createConfig runs the local memory size step and then the RS232 step, and
 * each replaces only its own tags. A null argument switches to the matching default and logs an
 * info message.
 */
package org.fenlatro.DToolPlus.guihelper;

import java.io.File;

import org.fenlatro.DToolPlus.Resource;

import pt.up.fe.specs.util.SpecsIo;
import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.SpecsStrings;

public class MbConfigFile {

    public static final Integer DEFAULT_LMB_SIZE = SpecsStrings.decodeInteger("0x8fffffff");
    public static final Integer DEFAULT_RS232_BEGIN = SpecsStrings.decodeInteger("0x90004100");

    public static final String TAG_LMB_SIZE = "%LMB_SIZE%";
    public static final String TAG_RS232_RX = "%RS232_RX%";
    public static final String TAG_RS232_TX = "%RS232_TX%";
    public static final String TAG_RS232_STATUS = "%RS232_STATUS%";
    public static final String TAG_RS232_CONTROL = "%RS232_CONTROL%";

    public static String createConfig(boolean isAreaOptimized, Integer lmbSize, Integer rs232Begin) {
        String configContents = SpecsIo.getResource(Resource.SYSTEM_CONFIG_AREA_OPTIMIZED);

        // Configure lmb size
        configContents = updateLmbSize(configContents, lmbSize);

        configContents = updateRs232(configContents, rs232Begin);

        // Each call overwrites the same file, so the last configuration created is the one on
        // disk.
        String configPath = "Configuration Files/systemconfig.xml";
        SpecsIo.write(new File(configPath), configContents);

        return configPath;
    }

    private static String updateRs232(String configContents, Integer rs232Begin) {
        if (rs232Begin == null) {
            rs232Begin = DEFAULT_RS232_BEGIN;
            SpecsLogs.msgInfo("Setting default RS232 start address to " + SpecsStrings.toHexString(rs232Begin, 8));
        }

        int rs232Rx, rs232Tx, rs232Status, rs232Control;
        rs232Rx = rs232Begin;
        // The registers sit at fixed offsets from the start: with the default 0x90004100 the tags
        // become 90004100, 90004104, 90004108 and 90004110. The addition is in int, so a start
        // near 0xFFFFFFFF wraps around.
        rs232Tx = rs232Begin + 4;
        rs232Status = rs232Begin + 8;
        rs232Control = rs232Begin + 16;

        // toHexString gives lowercase digits with no 0x prefix or padding and treats negative ints
        // as unsigned, so 0x90004100 prints as 90004100 even though it is negative as an int.
        // replace substitutes every occurrence of the tag.
        configContents = configContents.replace(TAG_RS232_RX, Integer.toHexString(rs232Rx));
        configContents = configContents.replace(TAG_RS232_TX, Integer.toHexString(rs232Tx));
        configContents = configContents.replace(TAG_RS232_STATUS, Integer.toHexString(rs232Status));
        configContents = configContents.replace(TAG_RS232_CONTROL, Integer.toHexString(rs232Control));

        return configContents;
    }

    private static String updateLmbSize(String template, Integer lmbSize) {
        if (lmbSize == null) {
            lmbSize = DEFAULT_LMB_SIZE;
            SpecsLogs.msgInfo("Setting default memory size to " + SpecsStrings.toHexString(lmbSize, 8));
        }

        // With the default, the tag becomes 8fffffff.
        String hexSize = Integer.toHexString(lmbSize);
        return template.replace(TAG_LMB_SIZE, hexSize);
    }

}
