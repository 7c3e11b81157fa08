package org.fenlatro.DToolPlus;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import system.SysteM;

public class DToolUtils {

    public static SysteM newSysteM(String arg0, String arg1, MbSimulatorData arg2) {
        return null;
    }
}
