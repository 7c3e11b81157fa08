package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbInstructionName;
import org.fenlatro.MicroBlaze.legacy.MbOperand;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class LoadOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public LoadOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    public String update(MbInstructionExt extInst, int index) {

        // Operand 0 is the destination register Rd, operand 1 is Ra and operand 2 is Rb or the immediate.
        List<MbOperand> inputs = MicroBlazeGraphUtils.getInputs(extInst.inst, 3);

        // an addition that will add Ra to Rb/Imm to generate the load address
        String addId = MicroBlazeGraphUtils.newOperation(baseGraph, GraphOp.add);

        MicroBlazeGraphUtils.buildOpInputFromReg(addId, inputs.get(1), 0, baseGraph, buildData.outputInfo);
        // Rb or Imm+imm_pre
        MicroBlazeGraphUtils.buildPossibleTypeBInput(addId, inputs.get(2), 1, extInst.inst, index, baseGraph,
                buildData);

        // actual load operation
        String loadId = MicroBlazeGraphUtils.newOperation(baseGraph, extInst, index);

        // plug calculated address of load (input port 0; port 1 takes the byte count)
        baseGraph.getGraph().addConnection(addId, loadId, Cdata.newDataConnectionTopDown(0, 0));

        // plug amount of bytes to load
        MicroBlazeGraphUtils.buildOpInputFromConst(loadId, getNumUnits(extInst), 1, baseGraph);

        // the value read writes Rd
        MicroBlazeGraphUtils.setOutput(loadId, 0, inputs.get(0), buildData.outputInfo);

        return loadId;
    }

    /**
     * Byte width of the load: byte forms give 1, halfword forms 2, word forms (including lwx) 4.
     */
    private static int getNumUnits(MbInstructionExt extInst) {
        MbInstructionName mbInstName = extInst.inst.getInstructionName();

        switch (mbInstName) {
        case lbu:
        case lbur:
        case lbui:
            return 1;
        case lhu:
        case lhur:
        case lhui:
            return 2;
        case lw:
        case lwr:
        case lwi:
        case lwx:
            return 4;
        default:
            throw new IllegalArgumentException("Not a load: '" + mbInstName + "'");
        }
    }

}
