package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbOperand;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class ImmBranchOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public ImmBranchOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // Operand 0 is Ra; operand 1, the branch offset, only says where the branch goes and is no data.
        List<MbOperand> inputs = MicroBlazeGraphUtils.getInputs(extInst.inst, 1);

        // the compare of Ra against zero (equal for beqi, notEqual for bnei, ...) that decides the branch
        String compareId = MicroBlazeGraphUtils.newOperation(baseGraph, extInst, index);
        MicroBlazeGraphUtils.buildOpInputFromReg(compareId, inputs.get(0), 0, baseGraph, buildData.outputInfo);

        // The branch is an exit of the megablock: the builder adds its exit node, controlled by this compare.
        return compareId;
    }

}
