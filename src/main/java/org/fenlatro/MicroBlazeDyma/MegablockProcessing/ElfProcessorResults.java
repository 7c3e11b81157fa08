package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import java.io.File;

import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;

/**
 * What a run gives: the trace file written for it (null when none was), the megablock counters, and the run's
 * totals.
 */
public class ElfProcessorResults {

    public final File traceFile;

    public final MegablockCounterWithCoverageV2 megablockTrace;

    public final long totalCycles;

    public final long totalInstructions;

    public ElfProcessorResults(File traceFile, MegablockCounterWithCoverageV2 megablockTrace, long totalCycles,
            long totalInstructions) {
        this.traceFile = traceFile;
        this.megablockTrace = megablockTrace;
        this.totalCycles = totalCycles;
        this.totalInstructions = totalInstructions;
    }
}
