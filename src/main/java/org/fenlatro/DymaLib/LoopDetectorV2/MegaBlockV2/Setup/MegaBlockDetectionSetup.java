package org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup;

import org.fenlatro.MicroBlaze.legacy.MbJumpDetector;
import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.FieldType;

public enum MegaBlockDetectionSetup implements SetupFieldEnum {

    ;

    public static MegaBlockDetectionData newMegaBlockData(SetupData arg0, MbJumpDetector arg1) {
        return null;
    }

    public FieldType getType() {
        return null;
    }

    public String getSetupName() {
        return null;
    }
}
