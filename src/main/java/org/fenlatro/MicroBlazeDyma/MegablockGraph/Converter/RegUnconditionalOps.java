package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbInstructionName;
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
        int pc = extInst.inst.getAddress32();

        // the target address: PC + Rb for the relative forms (add), Rb itself for the absolute ones (pass)
        String targetId = MicroBlazeGraphUtils.newOperation(baseGraph, extInst, index);
        MicroBlazeGraphUtils.buildOpInputFromReg(targetId, rb, 0, baseGraph, buildData.outputInfo);
        if (isRelative(extInst.inst.getInstructionName())) {
            MicroBlazeGraphUtils.buildOpInputFromConst(targetId, pc, 1, baseGraph);
        }

        // the link forms write the address of the jump into Rd
        if (operands.size() == 2) {
            String pcId = MicroBlazeGraphUtils.newConstant(baseGraph, pc);
            MicroBlazeGraphUtils.setOutput(pcId, 0, operands.get(0), buildData.outputInfo);
        }

        // The target comes from a register, so the jump is an exit: the builder adds its exit node, controlled by
        // this address.
        return targetId;
    }

    private static boolean isRelative(MbInstructionName mbInstName) {
        switch (mbInstName) {
        case br:
        case brd:
        case brld:
            return true;
        default:
            return false;
        }
    }

}
