/*
 * Turns one sign-extend instruction into a single graph operation through
 * MicroBlazeGraphUtils.buildOperation, which adds to the shared graph and records rD's new source
 * in buildData.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphUtils;

public class SignExtendOps {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;

    public SignExtendOps(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        this.baseGraph = baseGraph;
        this.buildData = buildData;
    }

    /**
     * Only one register follows rD here, so the operation gets a single data input, and r0 as rA
     * becomes the constant 0. Returns the node's id.
     */
    public String update(MbInstructionExt extInst, int index) {

        // the low byte or halfword of rA (input 0), sign-extended, writes rD
        return MicroBlazeGraphUtils.buildOperation(baseGraph, buildData, extInst, index);
    }

}
