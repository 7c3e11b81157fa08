package org.fenlatro.DymaLib.Execution;

/**
 * General utility methods for TraceExecution and LoopExecution.
 * 
 *
 */
public class ExecutionUtils {


    /**
     * The total number of cycles is given by the sum of the execution cycles of all loops, optionally adding their
     * overhead cycles and surplus cycles.
     * 
     * @param traceExecution
     * @param addOverhead
     * @param addSurplus
     * @return
     */
    public static long getLoopCycles(TraceExecution traceExecution, boolean addOverhead, boolean addSurplus) {
        long totalCycles = 0;
        // This walks the execution order, not the map, so an index that appears several times in
        // the sequence is counted each time. Every index in the sequence must have an entry in
        // loopExecutions.
        for (Integer loopIndex : traceExecution.loopSequence) {

            LoopExecution loopExecution = traceExecution.loopExecutions.get(loopIndex);

            totalCycles += loopExecution.executionCycles;
            if (addOverhead) {
                // The overhead is the entrance cycles plus the exit cycles, as summed by
                // getLoopCyclesOverhead.
                totalCycles += getLoopCyclesOverhead(loopExecution);
            }
            if (addSurplus) {
                totalCycles += loopExecution.surplusCycles;
            }
        }
        return totalCycles;
    }


    /**
     * 
     * 
     * @param loopExecution A LoopExecution.
     * @return The overhead cycles of the received loop execution, that is, all cycles spent in the entry and exit overhead.
     */
    public static long getLoopCyclesOverhead(LoopExecution loopExecution) {
        long totalCycles = 0;

        totalCycles += loopExecution.entranceOverheadCycles;
        totalCycles += loopExecution.exitOverheadCycles;

        return totalCycles;
    }

    /**
     * 
     * 
     * @param traceExecution A TraceExecution.
     * @return The overhead cycles of the received trace execution. The overhead is given by all cycles spent in the entry and exit overhead of all loops in the trace.
     */
    public static long getLoopCyclesOverhead(TraceExecution traceExecution) {
        long totalCycles = 0;

        // This uses the same sequence walk as getLoopCycles, so it equals getLoopCycles(trace,
        // true, false) minus getLoopCycles(trace, false, false).
        for (Integer loopIndex : traceExecution.loopSequence) {

            LoopExecution loopExecution = traceExecution.loopExecutions.get(loopIndex);
            totalCycles += getLoopCyclesOverhead(loopExecution);
        }
        return totalCycles;
    }

}
