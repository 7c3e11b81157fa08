package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class AddOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public AddOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // rA (input 0) + rB or the immediate (input 1); the sum writes rD
        String addId = MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);

        // carry-in on input 2 for addc/addic/addkc/addikc; the carry-out (output 1) writes the carry unless the k
        // form keeps it
        MicroBlazeGraphUtils.buildCarry(addId, 2, 1, extInst.inst.getInstructionName(), baseGraph,
                buildData.outputInfo);

        return addId;
    }

}
