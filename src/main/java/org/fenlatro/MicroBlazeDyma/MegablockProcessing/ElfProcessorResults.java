package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;

public class ElfProcessorResults {

    public MegablockCounterWithCoverageV2 megablockTrace;

    public long totalCycles;

    public long totalInstructions;

    public ElfProcessorResults(Object arg0, MegablockCounterWithCoverageV2 arg1, long arg2, long arg3) {
    }
}
