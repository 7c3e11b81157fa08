/*
 * Groups the loop coverages of one trace with its total cycle count and executable name; toString
 * renders them as a multi-line report with one loop per line.
 */
package org.fenlatro.DymaLib.Coverage.Base;

import java.util.List;

/**
 * Encodes information about the coverage of a trace.
 * 
 *
 */
public class TraceCoverage {
    



    public final List<LoopCoverage> loops;

    public final long traceCycles;
    
    public final String executableName;

    public TraceCoverage(List<LoopCoverage> loops, long traceCycles, String executableName) {
        this.loops = loops;
        this.traceCycles = traceCycles;
        this.executableName = executableName;
    }

    @Override
    public String toString() {

        StringBuilder builder = new StringBuilder();
        builder.append("-").append(this.executableName).append("-\n");
        builder.append("Total cycles:").append(this.traceCycles).append("\n");
        builder.append("Loops:\n");
        // Loops print in list order, each through LoopCoverage.toString; an empty list leaves just
        // the "Loops:" header.
        for (LoopCoverage loop : this.loops) {
            builder.append(loop).append("\n");
        }

        return builder.toString();
    }

}
