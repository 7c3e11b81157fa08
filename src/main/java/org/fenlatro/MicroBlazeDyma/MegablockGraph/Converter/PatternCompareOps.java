/*
 * Turns one pattern-compare instruction into a single graph operation through
 * MicroBlazeGraphUtils.buildOperation. It adds nodes to the shared graph and records the new rD
 * source in buildData.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class PatternCompareOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public PatternCompareOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    /**
     * Returns the operation's id. Inputs are wired before rD is recorded, so when rD is also rA or
     * rB, the input still reads the register's earlier source.
     */
    public String update(MbInstructionExt extInst, int index) {

        // compares the bytes or words of rA (input 0) and rB (input 1); the outcome writes rD
        return MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);
    }

}
