package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class IntegerCompareOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public IntegerCompareOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // rB - rA, from rA (input 0) and rB (input 1), with the sign bit set by the compare; writes rD
        return MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);
    }

}
