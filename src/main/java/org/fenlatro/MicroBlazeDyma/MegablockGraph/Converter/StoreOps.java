/*
 * Turns one MicroBlaze store instruction into two nodes of the shared base graph. An add node sums
 * Ra with Rb or the immediate to form the address. A store node then takes that address on port 0,
 * the Rd data on port 1 and a constant byte count on port 2. Register inputs are built against
 * buildData.outputInfo.
 */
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

import pt.up.fe.specs.util.SpecsLogs;

public class StoreOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public StoreOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    /**
     * Returns the id of the new store node; index is passed on to the type-B input and store-node
     * builders.
     */
    public String update(MbInstructionExt extInst, int index) {

        // Operands are read as Rd, Ra, Rb/Imm in that order, as used below.
        List<MbOperand> inputs = MicroBlazeGraphUtils.getInputs(extInst.inst, 3);

        // an addition that will add Ra to Rb/Imm to generate the store address
        String addId = MicroBlazeGraphUtils.newOperation(baseGraph, GraphOp.add);

        MicroBlazeGraphUtils.buildOpInputFromReg(addId, inputs.get(1), 0, baseGraph, buildData.outputInfo);
        // Rb or Imm+imm_pre
        MicroBlazeGraphUtils.buildPossibleTypeBInput(addId, inputs.get(2), 1, extInst.inst, index, baseGraph, buildData);

        // actual store operation
        String storeId = MicroBlazeGraphUtils.newOperation(baseGraph, extInst, index);

        // No. of bytes to store
        int numUnits = getNumUnits(extInst);

        // plug calculated address of store
        Cdata addrConn = Cdata.newDataConnectionTopDown(0, 0);
        // Output 0 of the add node feeds input 0 of the store node.
        baseGraph.getGraph().addConnection(addId, storeId, addrConn);

        // plug store data (Rd)
        MicroBlazeGraphUtils.buildOpInputFromReg(storeId, inputs.get(0), 1, baseGraph, buildData.outputInfo);

        // plug amount of bytes to store
        MicroBlazeGraphUtils.buildOpInputFromConst(storeId, numUnits, 2, baseGraph);

        return storeId;
    }

    /**
     * Maps byte, halfword and word store variants to 1, 2 and 4 bytes; for example shi gives 2.
     * Any other name logs a warning and yields -1, which update still plugs in as the constant.
     */
    private static int getNumUnits(MbInstructionExt extInst) {
        MbInstructionName mbInstName = extInst.inst.getInstructionName();

        switch (mbInstName) {
        case sb:
            return 1;
        case sbr:
            return 1;
        case sbi:
            return 1;
        case sh:
            return 2;
        case shr:
            return 2;
        case shi:
            return 2;
        case sw:
            return 4;
        case swr:
            return 4;
        case swi:
            return 4;
        case swx:
            return 4;
        default:
            SpecsLogs.getLogger().warning("Case not defined: '" + mbInstName + "'");
            return -1;
        }
    }

}
