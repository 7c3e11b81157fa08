package org.fenlatro.DymaLib.MegablockRuntime.Counter;

import java.util.Map;

public class MegablockCounterWithCoverageV2 {

    public String getIndividualCoverageString(long arg0) {
        return null;
    }

    public Map<Integer, Long> getIndividualMegablockCyclesById() {
        return null;
    }

    public Map<Integer, Integer> getMegablockCounters() {
        return null;
    }

    public Map<Integer, Integer> getMegablockIterations() {
        return null;
    }

    public Map<Integer, Integer> getMegablockIterationsMax() {
        return null;
    }

    public String getStringId(Integer arg0) {
        return null;
    }

    public String getTotalCoverageString(long arg0) {
        return null;
    }

    public double getTotalMegablockCoverage(long arg0) {
        return 0;
    }
}
