package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class SingleShiftOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public SingleShiftOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // rA (input 0) shifted right by one bit; the result writes rD
        String shiftId = MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);

        // src shifts the carry (input 1) into the top bit; the bit shifted out (output 1) writes the carry
        MicroBlazeGraphUtils.buildCarry(shiftId, 1, 1, extInst.inst.getInstructionName(), baseGraph,
                buildData.outputInfo);

        return shiftId;
    }

}
