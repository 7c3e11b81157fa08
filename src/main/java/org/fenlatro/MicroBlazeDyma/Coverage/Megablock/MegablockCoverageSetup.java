/*
 * Describes the megablock coverage configuration as a setup with one integrated sub-setup, and
 * turns filled-in setup data into MegablockCoverageData. The sub-setup's options come from
 * MegaBlockDetectionSetup, and newData reads those values back through SetupAccess to build
 * detection data together with an MbJumpDetector.
 */
package org.fenlatro.MicroBlazeDyma.Coverage.Megablock;

import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionSetup;
import org.fenlatro.MicroBlaze.legacy.MbJumpDetector;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.SetupAccess;
import pt.up.fe.specs.guihelper.SetupFieldOptions.SingleSetup;

public enum MegablockCoverageSetup implements SetupFieldEnum, SingleSetup {
    /**
     * Its type is integratedSetup, so its options are a nested setup definition that
     * getSetupOptions supplies.
     */
    MegablockDetection(FieldType.integratedSetup),
    ;

    private final FieldType type;

    private MegablockCoverageSetup(FieldType type) {
        this.type = type;
    }

    public static MegablockCoverageData newData(SetupData setupData) {

        SetupAccess setup = new SetupAccess(setupData);

        // megablock detection
        var mbDetectionSetup = setup.getSetup(MegablockDetection);
        // The nested values and a new MbJumpDetector are combined into the detection data that the
        // coverage run hands to ElfProcessor.
        MegaBlockDetectionData mbDetectionData = MegaBlockDetectionSetup.newMegaBlockData(
                mbDetectionSetup,
                new MbJumpDetector());

        return new MegablockCoverageData(mbDetectionData);
    }

    @Override
    public FieldType getType() {
        return this.type;
    }

    @Override
    public String getSetupName() {
        return "Megablocks";
    }

    @Override
    public SetupDefinition getSetupOptions() {
        // Only MegablockDetection has nested options; any other constant would receive null.
        if (this == MegablockDetection) {
            return SetupDefinition.create(MegaBlockDetectionSetup.class);
        }

        return null;
    }
}
