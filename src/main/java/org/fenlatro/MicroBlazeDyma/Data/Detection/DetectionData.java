/*
 * Snapshot of megablock detection statistics for one run, computed once in the constructor from
 * identification results and the megablock dispenser. Every field is final and is filled by a
 * DetectionDataUtils helper, and DetectionDataCsv later reads these fields to write one CSV row.
 * The per-call lists all use the same minimum of one completed iteration, so their entries line up
 * call by call.
 */
package org.fenlatro.MicroBlazeDyma.Data.Detection;

import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

public class DetectionData {

    // Common data
    public final long totalCpuCycles;
    public final long totalCpuInstructions;

    // Megablock detection data
    public final int numDetectedMegablocks;
    public final int numUsedMegablocks;
    public final double totalCoverage;
    public final int totalMegablockCalls, megablockCallsWithAtLeastOneIteration;
    public final List<Number> iterationsPerCall;
    public final List<Number> graphOperationsPerIt;
    public final List<Number> cpuInstructionsPerIt;

    // Megablock graph data
    public final Map<String, Integer> operationsPerMegablock;

    public DetectionData(IdentificationResults idResults, MegablockDispenser dispenser, BaseGraphLatencies graphLatencies) {

        // Common data
        totalCpuCycles = idResults.totalCycles;
        totalCpuInstructions = idResults.totalInstructions;

        // Megablock detection data
        numDetectedMegablocks = DetectionDataUtils.getNumDetectedMegablocks(dispenser);
        // The minimum of 1 completed iteration excludes calls that never finished an iteration. In
        // contrast, totalMegablockCalls and totalCoverage count every segment.
        numUsedMegablocks = DetectionDataUtils.getNumUsedMegablocks(idResults, 1);
        totalCoverage = DetectionDataUtils.getCoverage(idResults);
        totalMegablockCalls = DetectionDataUtils.getTotalMegablockCalls(idResults);
        megablockCallsWithAtLeastOneIteration = DetectionDataUtils.getMegablockCallsAtLeast(idResults, 1);
        iterationsPerCall = DetectionDataUtils.getIterationsPerCall(idResults, 1);
        // Must be computed before graphOperationsPerIt, which looks up each segment's operation
        // count in this map.
        operationsPerMegablock = DetectionDataUtils.getMegablockOperations(dispenser);
        graphOperationsPerIt = DetectionDataUtils.getGraphOperationsPerIt(idResults, operationsPerMegablock, 1);
        // Filled here, but the CSV writer does not output it.
        cpuInstructionsPerIt = DetectionDataUtils.getCpuInstructionsPerIt(idResults, dispenser, 1);
    }
}
