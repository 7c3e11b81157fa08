package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class RsubOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public RsubOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // rB or the immediate (input 1) minus rA (input 0); the difference writes rD
        String subId = MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);

        // carry-in on input 2 for the c forms (rB + ~rA + carry); the carry-out (output 1) writes the carry unless
        // the k form keeps it
        MicroBlazeGraphUtils.buildCarry(subId, 2, 1, extInst.inst.getInstructionName(), baseGraph,
                buildData.outputInfo);

        return subId;
    }

}
