/*
 * Rewrites the trace statistics report at intervals while a trace is processed. A background timer
 * only raises a flag at each interval. The caller polls step, which clears the flag and writes the
 * current counts through TraceStatsFile. close stops the timer thread.
 */
package org.fenlatro.MicroBlazeDyma.Utils;

import java.io.Closeable;
import java.io.File;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.TraceMegablockParser;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;
import pt.up.fe.specs.util.SpecsIo;
import pt.up.fe.specs.util.SpecsLogs;

public class TraceStatsIncremental implements Closeable {

    private final double updateIntervalMinutes;

    private final TraceInstructionStream traceStream;
    private final TraceMegablockParser megablockParser;

    private final MegaBlockDetectionData mbDetectionData;
    private final String baseName;
    private final File outputFolder;

    private final Timer timer;
    /**
     * Set by the timer thread and cleared by whoever calls step. Several ticks between two step
     * calls collapse into a single write.
     */
    private final AtomicBoolean updateStats;

    public TraceStatsIncremental(double updateIntervalMin, TraceInstructionStream traceStream,
            TraceMegablockParser megablockParser, MegaBlockDetectionData mbDetectionData, String baseName, File outputFolder) {
        if (updateIntervalMin <= 0) {
            SpecsLogs.msgWarn("Update interval must be greater than 0. Setting to 1 minute.");
            updateIntervalMin = 1;
        }

        this.updateIntervalMinutes = updateIntervalMin;
        this.traceStream = traceStream;
        this.megablockParser = megablockParser;

        this.mbDetectionData = mbDetectionData;
        this.baseName = baseName;
        this.outputFolder = outputFolder;

        this.updateStats = new AtomicBoolean(false);
        this.timer = new Timer();

        // Converts minutes to milliseconds, so 0.5 minutes gives 30000 ms. The first flag is
        // raised one full interval after construction.
        long intervalMs = (long) (Math.abs(updateIntervalMinutes) * 1000 * 60);
        TimerTask task = new TimerTask() {

            @Override
            public void run() {
                updateStats.set(true);
            }
        };
        timer.scheduleAtFixedRate(task, intervalMs, intervalMs);
    }

    /**
     * Returns true only when a report was written on this call, and false while no tick is
     * pending.
     */
    public boolean step() {
        if (!updateStats.get()) {
            return false;
        }
        // Clearing the flag before reading the counts means a tick that arrives during the write
        // triggers another write at the next step.
        updateStats.set(false);

        long cycles = traceStream.getCycles();
        long numInstructions = traceStream.getNumInstructions();

        // Write stats file
        String filename = baseName + TraceStatsFile.FILENAME_SUFFIX;
        String contents = TraceStatsFile.getContents(megablockParser.getMegablockIdCounter(), cycles, numInstructions,
                mbDetectionData);
        File outputFile = new File(outputFolder, filename);
        SpecsIo.write(outputFile, contents);
        return true;
    }

    @Override
    public void close() {
        // new Timer() runs a non-daemon thread, which can keep the JVM alive until cancel stops
        // it.
        timer.cancel();
        timer.purge();
    }

}
