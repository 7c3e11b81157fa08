/*
 * Adds one int/float conversion instruction to a megablock's BaseGraph as a single operation node.
 * MicroBlazeGraphUtils.buildOperation creates the node and connects it.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class ConvOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public ConvOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    /**
     * The node id from buildOperation is passed back unchanged, and the instruction and its index
     * are handed over as given.
     */
    public String update(MbInstructionExt extInst, int index) {

        // flt/fint convert rA (input 0); the result writes rD
        return MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);
    }

}
