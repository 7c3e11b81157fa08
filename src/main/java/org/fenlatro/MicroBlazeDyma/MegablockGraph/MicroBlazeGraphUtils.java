package org.fenlatro.MicroBlazeDyma.MegablockGraph;

import java.util.List;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.MegablockRuntime.RuntimeMegablock;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbOperand;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Data.IoInfo;

public class MicroBlazeGraphUtils {

    public static void buildOpInputFromConst(String arg0, int arg1, int arg2, BaseGraph arg3) {
        
    }

    public static void buildOpInputFromReg(String arg0, MbOperand arg1, int arg2, BaseGraph arg3, IoInfo arg4) {
        
    }

    public static void buildPossibleTypeBInput(String arg0, MbOperand arg1, int arg2, MbInstruction arg3, int arg4, BaseGraph arg5, MicroBlazeGraphBuildData arg6) {
        
    }

    public static List<MbOperand> getInputs(MbInstruction arg0, int arg1) {
        return null;
    }

    public static List<MbInstructionExt> getMbInstructions(RuntimeMegablock arg0) {
        return null;
    }

    public static String newOperation(BaseGraph arg0, GraphOp arg1) {
        return null;
    }

    public static String newOperation(BaseGraph arg0, MbInstructionExt arg1, int arg2) {
        return null;
    }
}
