package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbOperand;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class ReturnOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public ReturnOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // rtsd: operand 0 is Ra, operand 1 the immediate
        List<MbOperand> inputs = MicroBlazeGraphUtils.getInputs(extInst.inst, 2);

        // the return address, Ra + Imm
        String targetId = MicroBlazeGraphUtils.newOperation(baseGraph, extInst, index);
        MicroBlazeGraphUtils.buildOpInputFromReg(targetId, inputs.get(0), 0, baseGraph, buildData.outputInfo);
        MicroBlazeGraphUtils.buildPossibleTypeBInput(targetId, inputs.get(1), 1, extInst.inst, index, baseGraph,
                buildData);

        // The return address comes from a register, so the return is an exit: the builder adds its exit node,
        // controlled by this address.
        return targetId;
    }

}
