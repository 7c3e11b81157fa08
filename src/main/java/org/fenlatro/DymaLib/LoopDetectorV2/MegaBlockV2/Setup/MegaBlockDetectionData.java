package org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup;

public class MegaBlockDetectionData {

    public String toInfoString() {
        return null;
    }
}
