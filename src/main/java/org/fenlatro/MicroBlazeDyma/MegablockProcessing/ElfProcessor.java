package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import java.io.File;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.DymaLib.MegablockInfo.MegablockInfoData;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

public class ElfProcessor {

    public ElfProcessor(MbSimulatorData arg0, MegaBlockDetectionData arg1, MegablockInfoData arg2, double arg3, boolean arg4, boolean arg5, boolean arg6, boolean arg7, Object arg8, boolean arg9) {
    }

    public MegablockDispenser getMegablockDispenser() {
        return null;
    }

    public ElfProcessorResults processFile(File arg0) {
        return null;
    }
}
