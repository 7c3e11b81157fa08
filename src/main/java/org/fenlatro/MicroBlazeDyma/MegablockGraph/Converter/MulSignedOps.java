package org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuildData;

public class MulSignedOps {

    public MulSignedOps(BaseGraph arg0, MicroBlazeGraphBuildData arg1) {
    }

    public String update(MbInstructionExt arg0, int arg1) {
        return null;
    }
}
