package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import java.util.List;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Utils.MapMbIndexToNodeId;

public class MegablockAsm {

    public List<MbInstructionExt> asmInstructions;

    public MapMbIndexToNodeId asmToGraph;

    public String megablockName;

    public int getNumInstructions() {
        return 0;
    }

    public int getStartPc() {
        return 0;
    }
}
