package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class MulSignedOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public MulSignedOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // rA (input 0) times rB or the immediate (input 1); the low (mul, muli) or high word writes rD
        return MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);
    }

}
