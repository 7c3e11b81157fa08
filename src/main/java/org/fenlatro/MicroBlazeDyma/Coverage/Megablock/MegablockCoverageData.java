/*
 * Immutable holder for the megablock detection settings that MegablockCoverage passes to its
 * ElfProcessor; it is built by MegablockCoverageSetup.newData.
 */
package org.fenlatro.MicroBlazeDyma.Coverage.Megablock;

import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;

public class MegablockCoverageData {

    public final MegaBlockDetectionData mbDetectionData;

    public MegablockCoverageData(MegaBlockDetectionData mbDetectionData) {
        this.mbDetectionData = mbDetectionData;
    }

}
