/*
 * Immutable holder for simulator settings, built by MbSimulatorSetup.newSystemData and
 * MbSimulatorDataV2.toData. configFilepath names the XML file that MbConfigFile.createConfig has
 * already written.
 */
package org.fenlatro.DToolPlus.guihelper;

import java.io.File;

public class MbSimulatorData {

    public final boolean verbose;
    public final boolean verifyInstructionMemoryWrites;
    public final File outputFile;
    public final Integer defaultStackpointer;
    public final String configFilepath;

    public MbSimulatorData(boolean verbose, boolean verifyInstructionMemoryWrites, File outputFile,
            Integer defaultStackpointer, String configFilepath) {
        this.verbose = verbose;
        this.verifyInstructionMemoryWrites = verifyInstructionMemoryWrites;
        this.outputFile = outputFile;
        this.defaultStackpointer = defaultStackpointer;
        this.configFilepath = configFilepath;

    }
}
