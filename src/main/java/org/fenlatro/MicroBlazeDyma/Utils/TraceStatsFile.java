/*
 * Renders a plain-text statistics report for a trace. It opens with cycles, instructions, cycles
 * per instruction and total megablock coverage. It then adds sections for per-megablock coverage,
 * the detection options and per-megablock iteration figures. Each helper ends its section with a
 * newline, and getContents puts another newline before each section, which leaves a blank line
 * between sections.
 */
package org.fenlatro.MicroBlazeDyma.Utils;

import java.text.NumberFormat;
import java.util.Locale;

import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;

public class TraceStatsFile {

    /**
     * Suffixes appended to a program base name to form report file names, for example
     * prog-tracestats.txt.
     */
    public static final String FILENAME_SUFFIX = "-tracestats.txt";
    public static final String FILENAME_XML_SUFFIX = "-tracestats.xml";

    public static String getContents(MegablockCounterWithCoverageV2 megablockIdCounter, long totalCycles, long totalInstructions, MegaBlockDetectionData mbDetectionData) {

        String individualCoverage = buildIndividualCoverage(megablockIdCounter, totalCycles);
        String detectionOptions = buildDetectionOptions(mbDetectionData);
        String averageIterations = buildAverageIterations(megablockIdCounter);

        // Floating-point division, so zero instructions gives Infinity, or NaN when cycles are
        // also zero, rather than an exception. For example, 1200 cycles over 1000 instructions
        // gives 1.2.
        double cpi = (double) totalCycles / totalInstructions;

        StringBuilder builder = new StringBuilder();
        builder.append("Execution Cycles:").append(totalCycles).append("\n");
        builder.append("Executed Instructions:").append(totalInstructions).append("\n");
        builder.append("CPI:").append(cpi).append("\n");
        builder.append("Total Megablock Coverage:").append(megablockIdCounter.getTotalCoverageString(totalCycles)).append("\n");
        builder.append("\n").append(individualCoverage);
        builder.append("\n").append(detectionOptions);
        builder.append("\n").append(averageIterations);

        return builder.toString();
    }

    private static String buildDetectionOptions(MegaBlockDetectionData mbDetectionData) {

        StringBuilder builder = new StringBuilder();
        builder.append("-- Megablock Detection Options --\n");

        builder.append(mbDetectionData.toInfoString());

        builder.append("\n");
        return builder.toString();
    }

    private static String buildAverageIterations(MegablockCounterWithCoverageV2 coverage) {

        StringBuilder builder = new StringBuilder();

        // The English locale fixes the decimal point and grouping separator whatever the default
        // locale is. With the default settings, an average of 10/3 prints as 3.333.
        NumberFormat formatter = NumberFormat.getInstance(Locale.ENGLISH);

        builder.append("-- Megablock Iterations --");

        // Iterates the keys of the appearance counters. Each key must also exist in the iteration
        // and maximum maps, because unboxing a missing Integer throws NullPointerException.
        for (Integer counterId : coverage.getMegablockCounters().keySet()) {

            int totalIterations = coverage.getMegablockIterations().get(counterId);
            int maxIterations = coverage.getMegablockIterationsMax().get(counterId);
            int megablockAppearances = coverage.getMegablockCounters().get(counterId);

            // Average iterations per appearance: 30 total iterations over 4 appearances gives 7.5.
            double avgIt = (double) totalIterations / megablockAppearances;

            builder.append("\nMegablock '").append(coverage.getStringId(counterId)).append("' total / average / max: ").append(totalIterations).append(" / ")
                    .append(formatter.format(avgIt)).append(" / ").append(maxIterations);

        }

        builder.append("\n");
        return builder.toString();
    }

    private static String buildIndividualCoverage(MegablockCounterWithCoverageV2 megablockIdCounter, long totalCycles) {
        StringBuilder builder = new StringBuilder();
        builder.append("-- Individual Megablock Coverage (Total) --\n");
        builder.append(megablockIdCounter.getIndividualCoverageString(totalCycles));
        builder.append("\n");
        return builder.toString();
    }

}
