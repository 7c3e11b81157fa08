/*
 * Turns a megablock's MicroBlaze instructions into a BaseGraph. It walks the instructions in order
 * and hands each one to a converter chosen by its name. The converters share one graph and one
 * build-data object, so immediate values, exits and outputs gathered for earlier instructions
 * reach the later ones. After each instruction, side exits are attached to the last node produced
 * and the index-to-node mapping is updated. Once every instruction is done, feedback connections
 * are added and the collected outputs are copied into the graph.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.ConnectionsUtils;
import org.fenlatro.DymaLib.MegablockRuntime.RuntimeMegablock;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbInstructionName;
import org.fenlatro.MicroBlaze.legacy.MbUtils;
import org.fenlatro.MicroBlaze.legacy.OperationProperties;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.AddOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.BarrelShiftOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.BooleanOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.ConvOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.DivOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.FloatArithOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.FloatCompOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.ImmBranchOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.ImmUnconditionalOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.IntegerCompareOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.LoadOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.MulSignedOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.MulUnsignedOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.PatternCompareOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.RegUnconditionalOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.ReturnOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.RsubOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.SignExtendOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.SingleShiftOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Converter.StoreOps;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Utils.MapMbIndexToNodeId;

import pt.up.fe.specs.util.SpecsLogs;

public class MicroBlazeGraphBuilder {

    private final BaseGraph baseGraph;
    private final MicroBlazeGraphBuildData buildData;
    private final MapMbIndexToNodeId mbIndexNodeIdMap;

    private final boolean ignoreRtsd;

    /**
     * Holds the id of the latest node a converter returned. It carries over instructions that
     * return none, such as imm, nops, an ignored rtsd or an unsupported name, so a later side exit
     * still attaches to an earlier node. It is null until the first node appears.
     */
    private String lastNonNullOperationNode;

    /**
     * The package-visible form takes an existing graph, build state, mapping and last node id; the
     * private form below passes new objects and a null last node.
     */
    MicroBlazeGraphBuilder(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData,
	    MapMbIndexToNodeId mbIndexNodeIdMap, String lastNonNullOperationNode, boolean ignoreRtsd) {
	this.baseGraph = baseGraph;
	this.buildData = buildData;
	this.mbIndexNodeIdMap = mbIndexNodeIdMap;
	this.lastNonNullOperationNode = lastNonNullOperationNode;
	this.ignoreRtsd = ignoreRtsd;
    }

    private MicroBlazeGraphBuilder(String name, boolean ignoreRtsd) {

	this(new BaseGraph(name), new MicroBlazeGraphBuildData(), new MapMbIndexToNodeId(), null, ignoreRtsd);

    }

    /**
     * The returned MicroBlazeGraph keeps the same instruction list, so list positions match the
     * indexes used in the mapping.
     */
    public static MicroBlazeGraph getBaseGraph(String name, RuntimeMegablock megablock, boolean ignoreRtsd) {

	// Get the instructions
	final List<MbInstructionExt> instructions = MicroBlazeGraphUtils.getMbInstructions(megablock);

	MicroBlazeGraphBuilder builder = new MicroBlazeGraphBuilder(name, ignoreRtsd);

	for (int i = 0; i < instructions.size(); i++) {
	    // A null entry is reported and skipped: it adds no nodes, no side exit and no mapping
	    // entry for index i.
	    if (instructions.get(i) == null) {
		System.out.println("Found null instruction! (" + i + ")");
	    } else {
		try {
		    builder.addInst(instructions, i);
		} catch (Exception e) {
		    // The message reports a 1-based position, one more than the list index i.
		    throw new RuntimeException(
			    "Could not process instruction '" + (i + 1) + "' of megablock:\n" + megablock, e);
		}
	    }

	}

	BaseGraph baseGraph = builder.baseGraph;

	// Connection between nodes that have feedback connections
	ConnectionsUtils.addFeedbackConnections(baseGraph);

	// Each output key has a source node id and an output index gathered during conversion, and
	// both are copied into the graph's output info under the same key.
	for (String key : builder.buildData.outputInfo.outputSourceIds.keySet()) {

	    String nodeId = builder.buildData.outputInfo.outputSourceIds.get(key);
	    Integer outputIndex = builder.buildData.outputInfo.outputIndexes.get(key);
	    baseGraph.getOutputInfo().addOutput(key, nodeId, outputIndex);
	}

	return new MicroBlazeGraph(baseGraph, builder.mbIndexNodeIdMap, instructions);
    }

    private void addInst(List<MbInstructionExt> instructions, int i) {

	// Get the instruction at index i
	final MbInstructionExt extInst = instructions.get(i);

	// add operations, get the final node
	String lastOperationNode = addNodes(extInst, i);
	// Keeping the previous id when this instruction returned none lets a side exit attach to the
	// last node that was produced.
	if (lastOperationNode != null) {
	    lastNonNullOperationNode = lastOperationNode;
	}

	// Add side exits
	if (extInst.isExit) {
	    // A side exit is added for every exit instruction, except rtsd when ignoreRtsd is set;
	    // with ignoreRtsd false, an rtsd exit still gets one.
	    if (!ignoreRtsd || extInst.inst.getInstructionName() != MbInstructionName.rtsd) {
		buildData.exitInfo.addSideExit(baseGraph, lastNonNullOperationNode, buildData.outputInfo);
	    }
	}

	// add node to mapping
	mbIndexNodeIdMap.addMbInst(i, baseGraph);

    }

    /**
     * Starts the process of computing operations and connecting graph nodes.
     */
    private String addNodes(MbInstructionExt extInst, int i) {

	// The tests run top to bottom and the first match wins, so a name accepted by several
	// predicates goes to the earliest; the converter's node id, or null, is returned.
	final MbInstructionName instName = extInst.inst.getInstructionName();

	// imm creates no node; its value goes into the shared immValue, which every converter receives
	// through buildData.
	if (instName == MbInstructionName.imm) {
	    buildData.immValue.updateImm(extInst, i);
	    return null;

	}
	if (MbUtils.isNop(extInst.inst)) {
	    return null;
	}

	if (OperationProperties.isBoolean(instName)) {
	    // A new converter is built per instruction, so anything that must persist between
	    // instructions has to live in baseGraph or buildData.
	    return new BooleanOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isAdd(instName)) {
	    return new AddOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isRsub(instName)) {
	    return new RsubOps(baseGraph, buildData).update(extInst, i);
	}

	// Exit Instruction
	if (OperationProperties.isConditionalBranchImm(instName)) {
	    return new ImmBranchOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isShiftSingle(instName)) {
	    return new SingleShiftOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isShiftBarrel(instName)) {
	    return new BarrelShiftOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isComparatorPattern(instName)) {
	    return new PatternCompareOps(baseGraph, buildData).update(extInst, i);
	}
	if (OperationProperties.isMultiplicationSigned(instName)) {
	    return new MulSignedOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isMultiplicationUnsigned(instName)) {
	    return new MulUnsignedOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isSignExtension(instName)) {
	    return new SignExtendOps(baseGraph, buildData).update(extInst, i);
	}

	// Matched by exact name; with ignoreRtsd set it returns null, and addInst then also skips its
	// side exit.
	if (instName == MbInstructionName.rtsd) {
	    if (ignoreRtsd) {
		return null;
	    }
	    return new ReturnOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isUnconditionalJumpImm(instName)) {
	    return new ImmUnconditionalOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isUnconditionalJumpReg(instName)) {
	    return new RegUnconditionalOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isComparatorInteger(instName)) {
	    return new IntegerCompareOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isStore(instName)) {
	    return new StoreOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isLoad(instName)) {
	    return new LoadOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isFloatArith(instName)) {
	    return new FloatArithOps(baseGraph, buildData).update(extInst, i);
	}
	if (OperationProperties.isFloatComp(instName)) {
	    return new FloatCompOps(baseGraph, buildData).update(extInst, i);
	}

	if (OperationProperties.isConversion(instName)) {
	    return new ConvOps(baseGraph, buildData).update(extInst, i);
	}

	// Division is matched by these two exact names, not by an OperationProperties test.
	if (instName == MbInstructionName.idivu || instName == MbInstructionName.idiv) {
	    return new DivOps(baseGraph, buildData).update(extInst, i);
	}

	// An unsupported name only logs a warning; addInst still handles the exit and the mapping for
	// it, and the build carries on.
	SpecsLogs.msgWarn("Instruction not supported:" + instName);

	return null;
    }

}
