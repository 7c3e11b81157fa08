/*
 * Declares option keys for the simulator and converts a data store holding them into
 * MbSimulatorData. toData decodes the two address strings, writes the configuration file through
 * MbConfigFile, prints its path and copies the other options across.
 */
package org.fenlatro.DToolPlus.guihelper;

import java.io.File;

import org.suikasoft.jOptions.DataStore.ADataClass;
import org.suikasoft.jOptions.DataStore.DataClass;
import org.suikasoft.jOptions.Datakey.DataKey;
import org.suikasoft.jOptions.Datakey.KeyFactory;

public class MbSimulatorDataV2 extends ADataClass<MbSimulatorDataV2> {

    public static final DataKey<Boolean> VERBOSE = KeyFactory.bool("verbose");
    public static final DataKey<File> OUTPUT_FILE = KeyFactory.file("outputFile").setDefaultString("./system.out");
    public static final DataKey<Boolean> VERIFY_MEMORY_WRITES = KeyFactory.bool("verifyInstructionMemoryWrites");
    public static final DataKey<Integer> DEFAULT_STACK_POINTER = KeyFactory.integer("defaultStackpointer");
    public static final DataKey<String> LOCAL_MEMORY_SIZE = KeyFactory.string("localMemorySize")
            .setDefaultString("0x8fffffff");
    public static final DataKey<String> RS232_MEMORY_BEGIN = KeyFactory.string("rs232MemoryBegin")
            .setDefaultString("0x90004100");

    public static MbSimulatorData toData(DataClass<?> data) {

        // Create config
        boolean isAreaOptimized = true;
        // Long.decode followed by intValue lets addresses above the int range through: the default
        // 0x90004100 decodes as a long and becomes a negative int with the same 32 bits. These are
        // primitives and never null, so MbConfigFile's default branches are not used from here.
        int lmbSize = Long.decode(data.get(MbSimulatorDataV2.LOCAL_MEMORY_SIZE)).intValue();
        int rs232Begin = Long.decode(data.get(MbSimulatorDataV2.RS232_MEMORY_BEGIN)).intValue();
        String configFilepath = MbConfigFile.createConfig(isAreaOptimized, lmbSize, rs232Begin);

        System.out.println("CONFIG: " + configFilepath);
        return new MbSimulatorData(data.get(VERBOSE),
                data.get(VERIFY_MEMORY_WRITES), data.get(OUTPUT_FILE), data.get(DEFAULT_STACK_POINTER),
                configFilepath);
    }

}
