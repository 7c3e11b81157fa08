/*
 * Immutable cycle count and start cycle for a stretch of code outside loops.
 */
package org.fenlatro.DymaLib.Coverage.Base;

/**
 * Encodes information about the coverage of sequential code.
 * 
 *
 */
public class SequentialCoverage {
    

    public final long totalCycles;
    public final long startCycle;

    public SequentialCoverage(long totalCycles, long startCycle) {
        this.totalCycles = totalCycles;
        this.startCycle = startCycle;
    }

    @Override
    public String toString() {
        // Only the cycle count is printed; startCycle is left out.
        return Long.toString(this.totalCycles);
    }
}
