package org.fenlatro.DToolPlus;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;

import system.SysteM;
import system.SysteMException;

/**
 * Builds simulated systems for DTool+.
 */
public class DToolUtils {

    /**
     * A system built from the configuration file and the ELF file, with the options of the data
     * (its UART output goes to data.outputFile). Throws a RuntimeException with the reason when
     * the system cannot be built.
     */
    public static SysteM newSysteM(String configFile, String elfFile, MbSimulatorData data) {
        try {
            return new SysteM(configFile, elfFile, data);
        } catch (SysteMException e) {
            throw new RuntimeException("Could not create the system: " + e.getMessage(), e);
        }
    }
}
