package org.fenlatro.DymaLib.XStream;

import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;

public class MegablockCounterWithCoverageXml {

    public MegablockCounterWithCoverageXml() {
    }

    public MegablockCounterWithCoverageV2 fromXml(String arg0) {
        return null;
    }
}
