/*
 * Immutable record of one loop's coverage: its id, first cycle, cycle count and iteration count,
 * printed by toString as an inclusive cycle range.
 */
package org.fenlatro.DymaLib.Coverage.Base;

/**
 * Encodes information about the coverage of a loop.
 * 
 *
 */
public class LoopCoverage {
    

    public final long totalCycles;

    public final Integer loopId;

    public final long startCycle;
    
    public final int interations;

    public LoopCoverage(long totalCycles, Integer loopId, long startCycle, int interations) {
        this.totalCycles = totalCycles;
        this.loopId = loopId;
        this.startCycle = startCycle;
        this.interations = interations;
    }

    @Override
    public String toString() {
        // The end cycle is inclusive: start 100 with 50 cycles gives 149, printed as "Loop
        // [7]:100-149".
        long endCycle = this.startCycle + this.totalCycles - 1;
        StringBuilder builder = new StringBuilder();
        builder.append("Loop [").append(this.loopId).append("]:").append(this.startCycle).append("-").append(endCycle);

        return builder.toString();
    }
}
