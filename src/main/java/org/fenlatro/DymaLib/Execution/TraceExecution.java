package org.fenlatro.DymaLib.Execution;

import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Coverage.Base.SequentialCoverage;

/**
 * Stores information about a specific trace execution (that is, how many times each loop was executed, and the order in which they were executed).
 * 
 *
 */
public class TraceExecution {

    /**
     * Each index listed in loopSequence must be a key here, because ExecutionUtils looks up every
     * index in this map.
     */
    public final Map<Integer, LoopExecution> loopExecutions;
    public final List<Integer> loopSequence;

    public final List<SequentialCoverage> sequentialSequence;

    public final String executableName;

    public TraceExecution(Map<Integer, LoopExecution> loopExecutions, List<Integer> loopSequence, List<SequentialCoverage> sequentialSequence,
            String executableName) {
        this.loopExecutions = loopExecutions;
        this.loopSequence = loopSequence;
        this.sequentialSequence = sequentialSequence;
        this.executableName = executableName;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("Loop Executions:\n");
        // sequentialSequence and executableName are not included in this text.
        builder.append(this.loopExecutions).append("\n");
        builder.append("Loop Sequence:\n");
        builder.append(this.loopSequence).append("\n");

        return builder.toString();
    }
}
