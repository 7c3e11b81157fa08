package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbOperand;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class ImmUnconditionalOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public ImmUnconditionalOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    /**
     * The target is fixed by the instruction, so the jump computes nothing and no operation stands for it: returns
     * null, and the builder keeps the previous last node.
     */
    public String update(MbInstructionExt extInst, int index) {

        // bri/brid/brai/braid: the immediate only; brlid/bralid: Rd, then the immediate
        List<MbOperand> operands = extInst.inst.getOperands();

        // the link forms write the address of the jump into Rd
        if (operands.size() == 2) {
            String pcId = MicroBlazeGraphUtils.newConstant(baseGraph, extInst.inst.getAddress32());
            MicroBlazeGraphUtils.setOutput(pcId, 0, operands.get(0), buildData.outputInfo);
        }

        return null;
    }

}
