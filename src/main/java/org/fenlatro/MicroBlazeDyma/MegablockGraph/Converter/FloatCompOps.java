/*
 * Adds one floating-point compare instruction to a megablock's BaseGraph as a single node built by
 * MicroBlazeGraphUtils.buildOperation.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class FloatCompOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public FloatCompOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    /**
     * Returns that node's id. The compare result is plain data written to a register, and this
     * class adds no exit node for it.
     */
    public String update(MbInstructionExt extInst, int index) {

        // compares rA (input 0) with rB (input 1); the outcome (1 or 0) writes rD
        return MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);
    }

}
