/*
 * Defines the GUI fields for simulator options and turns the values entered in them into
 * MbSimulatorData. Each constant carries its field type; only OutputFile has a default value, and
 * one field shows a different display name. newSystemDataDefault builds an empty setup from this
 * enum and passes it to newSystemData, which reads each field, writes the configuration file
 * through MbConfigFile and packs the results.
 */
package org.fenlatro.DToolPlus.guihelper;

import java.io.File;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.SetupAccess;
import pt.up.fe.specs.guihelper.SetupFieldOptions.DefaultValue;

public enum MbSimulatorSetup implements SetupFieldEnum, DefaultValue {

    // Generic options
    Verbose(FieldType.bool),
    OutputFile(FieldType.string),
    InterceptWritesToInstructionMemory(FieldType.bool),

    // System-specific options
    LocalMemorySize(FieldType.string),
    Rs232MemoryBegin(FieldType.string),

    // Processor-specific options
    DefaultStackPointerValue(FieldType.string);

    private final FieldType type;

    private MbSimulatorSetup(FieldType type) {
        this.type = type;
    }

    @Override
    public FieldType getType() {
        return this.type;
    }

    @Override
    public FieldValue getDefaultValue() {

        // Every field except OutputFile returns null here, so no default is supplied for it.
        switch (this) {
            case OutputFile:
                return FieldValue.create(DEFAULT_OUTPUT_FILEPATH, type);
            default:
                return null;
        }
    }

    @Override
    public String toString() {

        switch (this) {
            // Every other constant's toString is its declared name, as Enum.toString gives.
            case InterceptWritesToInstructionMemory:
                return "DetectWritesInTheInstructionMemory";
            default:
                return super.toString();
        }
    }

    /**
     * As a compile-time constant it can be used by getDefaultValue even though it is declared
     * after the enum constants.
     */
    public final static String DEFAULT_OUTPUT_FILEPATH = "./system.out";

    /**
     * Creates a MbSimulatorData with default values (useful for default values of fields).
     */
    public static MbSimulatorData newSystemDataDefault() {

        SetupDefinition definition = SetupDefinition.create(MbSimulatorSetup.class);
        SetupData setupData = SetupData.create(definition);

        // Create System Setup
        return newSystemData(setupData);
    }

    public static MbSimulatorData newSystemData(SetupData setupData) {
        SetupAccess setupAccess = new SetupAccess(setupData);

        // Processor-independent configurations
        boolean verbose = setupAccess.getBoolean(MbSimulatorSetup.Verbose);
        boolean verifyInstructionMemoryWrites = setupAccess
                .getBoolean(MbSimulatorSetup.InterceptWritesToInstructionMemory);
        File outputFile = setupAccess.getFile(MbSimulatorSetup.OutputFile);

        // Create config
        boolean isAreaOptimized = true;
        // Address fields are strings turned into Integers here; a null result makes MbConfigFile
        // fall back to its default memory size or RS232 address.
        Integer lmbSize = setupAccess.getIntegerFromString(MbSimulatorSetup.LocalMemorySize);
        Integer rs232Begin = setupAccess.getIntegerFromString(MbSimulatorSetup.Rs232MemoryBegin);
        // The configuration file is written before the stack pointer field is read, so a failure
        // there leaves the new file on disk.
        String configFilepath = MbConfigFile.createConfig(isAreaOptimized, lmbSize, rs232Begin);

        Integer defaultStackpointer = setupAccess.getIntegerFromString(MbSimulatorSetup.DefaultStackPointerValue);

        // Create System Setup
        return new MbSimulatorData(verbose, verifyInstructionMemoryWrites,
                outputFile, defaultStackpointer, configFilepath);
    }

    @Override
    public String getSetupName() {
        return "MicroBlaze Simulator Options";
    }

}
