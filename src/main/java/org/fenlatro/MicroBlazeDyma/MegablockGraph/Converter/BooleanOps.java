/*
 * Adds one logical instruction to a megablock's BaseGraph as one operation node.
 * MicroBlazeGraphUtils.buildOperation does all of the operand and output wiring.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class BooleanOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public BooleanOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    /**
     * The graph and build data both come from the constructor, so each call adds a node to that
     * same graph. The returned string is the node's id.
     */
    public String update(MbInstructionExt extInst, int index) {

        // rA (input 0) with rB or the immediate (input 1); andn/andni take the complement of input 1
        return MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);
    }

}
