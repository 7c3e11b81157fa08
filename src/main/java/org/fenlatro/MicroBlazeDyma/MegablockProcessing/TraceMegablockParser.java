package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;

public class TraceMegablockParser {

    public MegablockCounterWithCoverageV2 getMegablockIdCounter() {
        return null;
    }
}
