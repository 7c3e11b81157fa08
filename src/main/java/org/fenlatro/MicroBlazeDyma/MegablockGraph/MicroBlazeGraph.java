package org.fenlatro.MicroBlazeDyma.MegablockGraph;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Utils.MapMbIndexToNodeId;

import pt.up.fe.specs.util.SpecsFactory;

/**
 * Contains a Base Graph, a mapping of the MicroBlaze assembly addresses into nodes of the Base Graph and the
 * correspondent MicroBlaze assembly instructions that originated the base graph.
 *
 */
public class MicroBlazeGraph {

    /**
     * The graph is kept as given and the instruction list is wrapped read-only, though it is not
     * copied, so later changes to the source list still show through.
     */
    public final BaseGraph baseGraph;
    public final MapMbIndexToNodeId mbIndexNodeIdMap;

    public final List<MbInstructionExt> asmInstructions;

    public MicroBlazeGraph(BaseGraph baseGraph, MapMbIndexToNodeId mbIndexNodeIdMap,
	    List<MbInstructionExt> asmInstructions) {
	this.baseGraph = baseGraph;
	this.mbIndexNodeIdMap = mbIndexNodeIdMap;

	this.asmInstructions = Collections.unmodifiableList(asmInstructions);
    }

    /**
     * Throws when there are no instructions; the start PC is the address of the first instruction.
     */
    public int getStartPc() {
	return asmInstructions.get(0).inst.getAddress32();
    }

    public int getNumInstructions() {
	return asmInstructions.size();
    }

    /**
     * Maps each graph node id to the address of the instruction it came from. The keys of
     * mbIndexNodeIdMap are treated as indexes into asmInstructions.
     */
    public Map<String, Integer> newGraphOpToAddressMap() {

	Map<String, Integer> map = SpecsFactory.newHashMap();

	// Iterate through all the addresses
	for (Integer addrIndex : mbIndexNodeIdMap.getMap().keySet()) {

	    // Get the instruction of the current address
	    MbInstructionExt asmInst = asmInstructions.get(addrIndex);

	    // For each operation in this instruction
	    for (String nodeId : mbIndexNodeIdMap.getMap().get(addrIndex)) {
		// A node id listed under two indexes keeps the address from whichever index the loop
		// reaches last.
		map.put(nodeId, asmInst.inst.getAddress32());
	    }
	}

	return map;
    }
}
