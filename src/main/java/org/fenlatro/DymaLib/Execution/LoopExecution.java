/*
 * Immutable cycle breakdown of one loop execution, identified by a LoopExecutionId. For each loop
 * in a trace's sequence, ExecutionUtils adds executionCycles and, on request, the overhead
 * (entrance plus exit) and the surplus cycles. Equality and hashing rely only on executionId.
 */
package org.fenlatro.DymaLib.Execution;

/**
 * Stores information about a specific loop execution.
 * The overhead assumes to be: entrace + exit
 * 
 *
 */
public class LoopExecution {

    public final long executionCycles;
    public final long surplusCycles;

    public final long entranceOverheadCycles;
    public final long exitOverheadCycles;

    public final LoopExecutionId executionId;

    public LoopExecution(long executionCycles, long surplusCycles,
            long entranceOverheadCycles, long exitOverheadCycles,
            LoopExecutionId executionId) {
        this.executionCycles = executionCycles;
        this.surplusCycles = surplusCycles;
        this.entranceOverheadCycles = entranceOverheadCycles;
        this.exitOverheadCycles = exitOverheadCycles;
        this.executionId = executionId;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();

        builder.append("Total Cycles:").append(executionCycles).append(", ");

        builder.append("Id:");
        builder.append(this.executionId).append("");

        return builder.toString();
    }

    @Override
    public boolean equals(Object object) {

        // Null and other types are unequal; cycle counts are never compared, so records sharing an
        // id are equal.
        if (!(object instanceof LoopExecution)) {
            return false;
        }

        return ((LoopExecution) object).executionId.equals(this.executionId);

    }

    @Override
    public int hashCode() {
        int hash = 3;
        // Hashes only executionId to stay consistent with equals; a null id gives 43 * 3 = 129.
        hash = 43 * hash + (this.executionId != null ? this.executionId.hashCode() : 0);
        return hash;
    }
}
