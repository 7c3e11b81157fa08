/*
 * Static helpers that reduce identification results and the megablock dispenser to counts, ratios
 * and per-call lists. Most of them walk the loop segments, treating each segment as one megablock
 * call, and skip segments whose completed iterations fall below a minimum. The per-call lists keep
 * segment order, so entries at the same position across lists describe the same call when the same
 * minimum is used.
 */
package org.fenlatro.MicroBlazeDyma.Data.Detection;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.LoopSegment;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

public class DetectionDataUtils {

    public static int getNumDetectedMegablocks(MegablockDispenser dispenser) {
        // Counts every megablock the dispenser knows, whether or not it was executed.
        return dispenser.getMegablockNames().size();
    }

    public static int getNumUsedMegablocks(IdentificationResults idResults, int minimumIterations) {
        // A set is used so that a megablock called many times counts once; for example, segments
        // A, A, B with 3, 0 and 2 iterations and a minimum of 1 give 2.
        Set<String> usedMegablockNames = new HashSet<>();
        for (LoopSegment seg : idResults.loopSegments) {
            if (seg.completedIterations < minimumIterations) {
                continue;
            }
            usedMegablockNames.add(seg.megablockName);
        }

        return usedMegablockNames.size();
    }

    public static double getCoverage(IdentificationResults idResults) {
        long loopSwCycles = 0;
        for (LoopSegment loopSegment : idResults.loopSegments) {
            loopSwCycles += loopSegment.completedIterationsCycles;
        }
        // For example, segments with 300 and 200 completed-iteration cycles over 1000 total give
        // 0.5. No minimum is applied here, and zero total cycles gives NaN or infinity.
        return (double) loopSwCycles / (double) idResults.totalCycles;
    }

    public static int getTotalMegablockCalls(IdentificationResults idResults) {
        // Counts every segment, including those with no completed iteration.
        return idResults.loopSegments.size();
    }

    public static int getMegablockCallsAtLeast(IdentificationResults idResults, int minimumIterations) {
        int executions = 0;
        for (LoopSegment loop : idResults.loopSegments) {
            if (loop.completedIterations < minimumIterations) {
                continue;
            }

            executions++;
        }

        return executions;
    }

    public static List<Number> getIterationsPerCall(IdentificationResults idResults, int minimumIterations) {
        List<Number> completedItList = new ArrayList<>();
        for (LoopSegment loopSegment : idResults.loopSegments) {
            if (loopSegment.completedIterations < minimumIterations) {
                continue;
            }

            completedItList.add(loopSegment.completedIterations);
        }

        return completedItList;
    }

    public static Map<String, Integer> getMegablockOperations(MegablockDispenser dispenser) {
        Map<String, Integer> mbOps = new HashMap<>();
        for (var megablockName : dispenser.getMegablockNames()) {
            // Operations are the graph nodes of type operation, counted once per megablock.
            int numOps = BaseGraphUtils.getNodes(dispenser.getBaseGraph(megablockName), NodeTypeV2.operation).size();
            mbOps.put(megablockName, numOps);
        }

        return mbOps;
    }

    public static List<Number> getGraphOperationsPerIt(IdentificationResults idResults,
            Map<String, Integer> operationsPerMegablock,
            int minimumIterations) {
        List<Number> opsPerCall = new ArrayList<>();
        for (LoopSegment loopSegment : idResults.loopSegments) {
            if (loopSegment.completedIterations < minimumIterations) {
                continue;
            }

            // Repeats the megablock's operation count for each qualifying call, so a megablock
            // called three times adds three equal entries.
            opsPerCall.add(operationsPerMegablock.get(loopSegment.megablockName));
        }

        return opsPerCall;
    }

    public static List<Number> getCpuInstructionsPerIt(IdentificationResults idResults, MegablockDispenser dispenser, int minimumIterations) {
        List<Number> instPerCall = new ArrayList<>();
        for (LoopSegment loopSegment : idResults.loopSegments) {
            if (loopSegment.completedIterations < minimumIterations) {
                continue;
            }

            // Adds the instruction count of the megablock's assembly once for each qualifying
            // call.
            instPerCall.add(dispenser.getAsm(loopSegment.megablockName).getNumInstructions());
        }

        return instPerCall;
    }
}
