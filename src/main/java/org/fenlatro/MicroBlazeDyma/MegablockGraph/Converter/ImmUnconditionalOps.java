package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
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

        MicroBlazeGraphUtils.buildLink(extInst, baseGraph, buildData.outputInfo);

        return null;
    }

}
