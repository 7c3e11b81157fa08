/*
 * Holds execution measurements as parallel lists, where index i of each list describes the same
 * megablock entry. Both methods keep only entries whose iteration count reaches a threshold.
 * getEqSwCycles sums their software-equivalent cycles, while getAvgMinMaxExecutedOpsPerIt reduces
 * their executed operations per iteration to an average, a minimum and a maximum.
 */
package org.fenlatro.MicroBlazeDyma.Data;

import java.util.ArrayList;
import java.util.List;

import pt.up.fe.specs.util.SpecsMath;

public class ExecutionData {

    public final List<String> megablockName;
    public final List<Integer> megablockIterations;

    public final List<Number> cplList;
    public final List<Number> executedOpsList;

    public final List<Long> rpuCyList;
    public final List<Long> rpuSwEqCyList;
    public final List<Long> overheadCyList;

    public final List<Number> mappedLinesAll;
    public final List<Number> liveinsAll;
    public final List<Number> liveoutsAll;

    public final List<Number> maxFusPerLine;

    public ExecutionData(List<String> megablockName,
            List<Integer> megablockIterations,
            List<Number> cplList,
            List<Number> executedOpsList,
            List<Long> rpuCyList,
            List<Long> rpuSwEqCyList,
            List<Long> overheadCyList,
            List<Number> mappedLinesAll,
            List<Number> liveinsAll,
            List<Number> liveoutsAll,
            List<Number> maxFusPerLine) {

        this.megablockName = megablockName;
        this.megablockIterations = megablockIterations;

        this.cplList = cplList;
        this.executedOpsList = executedOpsList;

        this.rpuCyList = rpuCyList;
        this.rpuSwEqCyList = rpuSwEqCyList;
        this.overheadCyList = overheadCyList;

        this.mappedLinesAll = mappedLinesAll;
        this.liveinsAll = liveinsAll;
        this.liveoutsAll = liveoutsAll;
        this.maxFusPerLine = maxFusPerLine;

    }

    /**
     * Requires rpuSwEqCyList to be at least as long as megablockIterations. For example,
     * iterations 5, 0 and 12 with threshold 1 add only the first and third cycle values, and the
     * sum is returned as a boxed long.
     */
    public Number getEqSwCycles(int threshold) {
        long eqSwCycles = 0;

        for (int i = 0; i < this.megablockIterations.size(); i++) {
            if (this.megablockIterations.get(i) >= threshold) {
                eqSwCycles += this.rpuSwEqCyList.get(i);
            }
        }

        return eqSwCycles;
    }

    public List<Number> getAvgMinMaxExecutedOpsPerIt(int threshold) {

        // Start values for the running minimum and maximum; if no entry reaches the threshold,
        // they are returned unchanged.
        double minExecOps = Double.MAX_VALUE;
        double maxExecOps = Double.MIN_VALUE;
        List<Number> execOpsPerIt = new ArrayList<>();

        for (int i = 0; i < this.megablockIterations.size(); i++) {
            if (this.megablockIterations.get(i) >= threshold) {
                double executedOps = this.executedOpsList.get(i).doubleValue();
                double iterations = this.megablockIterations.get(i).doubleValue();
                // For example, 40 executed operations over 8 iterations give 5.0. A threshold of
                // at least 1 keeps iterations from being zero here.
                double opsPerIt = executedOps / iterations;

                minExecOps = Math.min(minExecOps, opsPerIt);
                maxExecOps = Math.max(maxExecOps, opsPerIt);

                execOpsPerIt.add(opsPerIt);
            }
        }

        double avgOpsPerIt = SpecsMath.arithmeticMeanWithoutZeros(execOpsPerIt);

        // Fixed order: average at index 0, minimum at index 1 and maximum at index 2.
        List<Number> results = new ArrayList<>();
        results.add(avgOpsPerIt);
        results.add(minExecOps);
        results.add(maxExecOps);

        return results;
    }
}
