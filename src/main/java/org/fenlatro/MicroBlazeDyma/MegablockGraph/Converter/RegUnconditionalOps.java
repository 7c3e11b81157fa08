package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbOperand;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class RegUnconditionalOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public RegUnconditionalOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // br/brd/bra/brad: Rb only; brld/brald: Rd, then Rb
        List<MbOperand> operands = extInst.inst.getOperands();
        MbOperand rb = operands.get(operands.size() - 1);

        // the target address: PC + Rb for the relative forms (add), Rb itself for the absolute ones (pass)
        String targetId = MicroBlazeGraphUtils.newOperation(baseGraph, extInst, index);
        MicroBlazeGraphUtils.buildOpInputFromReg(targetId, rb, 0, baseGraph, buildData.outputInfo);
        if (MicroBlazeGraphUtils.getGraphOp(extInst.inst.getInstructionName()) == GraphOp.add) {
            MicroBlazeGraphUtils.buildOpInputFromConst(targetId, extInst.inst.getAddress32(), 1, baseGraph);
        }

        MicroBlazeGraphUtils.buildLink(extInst, baseGraph, buildData.outputInfo);

        // The target comes from a register, so the jump is an exit: the builder adds its exit node, controlled by
        // this address.
        return targetId;
    }

}
