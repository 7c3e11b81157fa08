/*
 * Converts a MicroBlazeGraph to and from a form whose base graph is a BaseGraphSerializable, and
 * keeps the index-to-node mapping and the instruction list alongside it.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.Xml.BaseGraphSerializable;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Utils.MapMbIndexToNodeId;

public class MicroBlazeGraphSerializable {

    public final BaseGraphSerializable baseGraph;
    public final MapMbIndexToNodeId mbIndexNodeIdMap;

    public final List<MbInstructionExt> asmInstructions;

    public MicroBlazeGraphSerializable(BaseGraphSerializable baseGraph, MapMbIndexToNodeId mbIndexNodeIdMap,
	    List<MbInstructionExt> asmInstructions) {
	super();
	this.baseGraph = baseGraph;
	this.mbIndexNodeIdMap = mbIndexNodeIdMap;
	// The list is stored as given; getMicroBlazeGraph passes it back through MicroBlazeGraph,
	// which wraps it in an unmodifiable view.
	this.asmInstructions = asmInstructions;
    }

    public MicroBlazeGraphSerializable(MicroBlazeGraph graph) {
	this(BaseGraphSerializable.toSerializable(graph.baseGraph), graph.mbIndexNodeIdMap, graph.asmInstructions);
    }

    public MicroBlazeGraph getMicroBlazeGraph() {
	return new MicroBlazeGraph(BaseGraphSerializable.fromSerializable(baseGraph), mbIndexNodeIdMap,
		asmInstructions);
    }

}
