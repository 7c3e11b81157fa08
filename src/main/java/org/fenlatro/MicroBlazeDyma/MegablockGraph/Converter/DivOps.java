/*
 * Adds one integer divide instruction to a megablock's BaseGraph through
 * MicroBlazeGraphUtils.buildOperation, the same single call the other arithmetic converters make.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class DivOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public DivOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    /**
     * No operands are swapped here, so the divisor-first order stays exactly as buildOperation
     * connects the register inputs.
     */
    public String update(MbInstructionExt extInst, int index) {

        // rA is the divisor (input 0) and rB the dividend (input 1): rD = rB / rA
        return MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);
    }

}
