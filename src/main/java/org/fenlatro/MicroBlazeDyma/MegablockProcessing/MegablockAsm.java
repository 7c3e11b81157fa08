package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import java.util.ArrayList;
import java.util.List;

import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Utils.MapMbIndexToNodeId;

/**
 * The assembly of one megablock: its instructions in execution order with their exit marks, and the graph nodes
 * each instruction produced (by instruction index).
 */
public class MegablockAsm {

    public final List<MbInstructionExt> asmInstructions;

    public final MapMbIndexToNodeId asmToGraph;

    public final String megablockName;

    public MegablockAsm(String megablockName, List<MbInstructionExt> asmInstructions, MapMbIndexToNodeId asmToGraph) {
        this.megablockName = megablockName;
        this.asmInstructions = new ArrayList<>(asmInstructions);
        this.asmToGraph = asmToGraph;
    }

    public int getNumInstructions() {
        return asmInstructions.size();
    }

    /**
     * The address of the first instruction; throws when there are none.
     */
    public int getStartPc() {
        return asmInstructions.get(0).inst.getAddress32();
    }
}
