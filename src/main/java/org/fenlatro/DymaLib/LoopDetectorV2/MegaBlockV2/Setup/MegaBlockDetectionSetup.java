/*
 * Declares the single setup field of megablock detection, the largest pattern size, kept as a
 * string field, and turns a filled setup plus a jump detector into MegaBlockDetectionData.
 * getDefaultValue and newMegaBlockData both use DEFAULT_MAX_PATTERN_SIZE, so a fresh setup shows
 * the same value that a missing setup falls back to.
 */
package org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup;

import org.fenlatro.MicroBlaze.legacy.MbJumpDetector;

import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.SetupAccess;
import pt.up.fe.specs.guihelper.SetupFieldOptions.DefaultValue;

/**
 * The options of megablock detection.
 */
public enum MegaBlockDetectionSetup implements SetupFieldEnum, DefaultValue {

    // Largest number of basic blocks in a pattern
    MaxPatternSize(FieldType.string);

    public static final int DEFAULT_MAX_PATTERN_SIZE = 16;

    private final FieldType type;

    private MegaBlockDetectionSetup(FieldType type) {
        this.type = type;
    }

    /**
     * Reads the options of the setup; a setup that is missing, or a field that holds nothing, gives the default.
     */
    public static MegaBlockDetectionData newMegaBlockData(SetupData setupData, MbJumpDetector jumpDetector) {
        Integer maxPatternSize = null;
        if (setupData != null) {
            // getIntegerFromString reads the field's text as a number; its null result is what
            // triggers the fallback below.
            maxPatternSize = new SetupAccess(setupData).getIntegerFromString(MaxPatternSize);
        }
        if (maxPatternSize == null) {
            maxPatternSize = DEFAULT_MAX_PATTERN_SIZE;
        }

        return new MegaBlockDetectionData(maxPatternSize, jumpDetector);
    }

    @Override
    public FieldType getType() {
        return this.type;
    }

    @Override
    public FieldValue getDefaultValue() {
        switch (this) {
        case MaxPatternSize:
            // The field type is string, so the default is stored as the text "16" and read back as
            // a number by getIntegerFromString.
            return FieldValue.create(Integer.toString(DEFAULT_MAX_PATTERN_SIZE), type);
        default:
            // With MaxPatternSize the only constant, this branch is never taken.
            return null;
        }
    }

    @Override
    public String getSetupName() {
        return "Megablock Detection";
    }
}
