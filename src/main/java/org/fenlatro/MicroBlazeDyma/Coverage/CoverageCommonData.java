package org.fenlatro.MicroBlazeDyma.Coverage;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;

/**
 * What every coverage calculation shares: the simulator options that programs run with.
 */
public class CoverageCommonData {

    public final MbSimulatorData mbSystemData;

    public CoverageCommonData(MbSimulatorData mbSystemData) {
        this.mbSystemData = mbSystemData;
    }
}
