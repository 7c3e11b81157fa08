package org.fenlatro.MicroBlazeDyma.Coverage;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;

public class CoverageCommonData {

    public MbSimulatorData mbSystemData;
}
