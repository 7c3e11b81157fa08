/*
 * Accumulates detection statistics into a CSV, one row per benchmark. addData reads a
 * DetectionData, reduces its per-call lists to averages with the configured AverageType, and
 * appends the row. getCsv renders every row added so far.
 */
package org.fenlatro.MicroBlazeDyma.Data.Detection;

import java.util.Arrays;
import java.util.List;

import pt.up.fe.specs.util.csv.CsvWriter;
import pt.up.fe.specs.util.utilities.AverageType;

public class DetectionDataCsv {

    /**
     * Column order must match the argument order of addLine in addData, because values are written
     * by position.
     */
    private static final List<String> CSV_HEADER = Arrays.asList(
            "Benchmark",
            "Coverage",
            "Detected Megablocks",
            "Used Megablocks",
            "Total Mb Calls",
            "Mb Calls with execution",
            "Avg. Iterations per Call", "Avg. Operations per It");

    private final CsvWriter csvWriter;
    private final AverageType averageType;

    public DetectionDataCsv(AverageType averageType) {
        this.csvWriter = new CsvWriter(CSV_HEADER);
        this.averageType = averageType;
    }

    public void addData(String name, DetectionData data) {
        var coverage = data.totalCoverage;
        var foundMegablocks = data.numDetectedMegablocks;
        var usedMegablocks = data.numUsedMegablocks;
        var totalMbCalls = data.totalMegablockCalls;
        var mbCallsWithExecution = data.megablockCallsWithAtLeastOneIteration;
        // These averages cover only calls with at least one completed iteration, because
        // DetectionData built these lists with that minimum.
        var avgItPerCall = averageType.calcAverage(data.iterationsPerCall);
        var avgOpPerIt = averageType.calcAverage(data.graphOperationsPerIt);

        csvWriter.addLine(
                name,
                coverage,
                foundMegablocks,
                usedMegablocks,
                totalMbCalls,
                mbCallsWithExecution,
                avgItPerCall, avgOpPerIt);
    }

    public String getCsv() {
        return csvWriter.buildCsv();
    }

}
