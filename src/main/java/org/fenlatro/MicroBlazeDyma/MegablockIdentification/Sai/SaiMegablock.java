/*
 * Matches a trace, one address per checkAddress call, against one megablock's instruction sequence
 * and counts whole loop iterations. An index advances on each match and wraps to 0 at the end;
 * reaching index 0 again after the first instruction closes an iteration. Cost collects in the
 * failedIteration counters and moves to the iteration totals when the iteration closes. The first
 * mismatch marks the megablock inactive.
 */
package org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.NodeUtils;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.MegablockAsm;

public class SaiMegablock {

	private final MegablockAsm asm;
	private final BaseGraph graph;
	
	/**
	 * Once cleared, this is never set back to true.
	 */
	private boolean megablockActive;
	
	private int currentIndex;
	private int iterations;
	
	private long iterationCycles;
	private long iterationInstructions;
	
	private int currentExit;
	
	private boolean isFirstInstruction;
	
	private long failedIterationCycles;
	private long failedIterationInstructions;
	
	public SaiMegablock(MegablockAsm megablockAsm, BaseGraph graph) {
		
		this.asm = megablockAsm;
		this.graph = graph;
		
		megablockActive = true;
		
		currentIndex = 0;
		iterations = 0;
		
		iterationCycles = 0;
		iterationInstructions = 0;
		
		currentExit = -1;
		
		failedIterationCycles = 0;
		failedIterationInstructions = 0;
		
		isFirstInstruction = true; 
		
	}
	
	/**
	 * On a mismatch, returns false and changes no counter. Example: 3 one-cycle instructions fed 7
	 * matching addresses. After the third, pending is 3. The fourth closes iteration 1 (totals 3,
	 * pending 1), and the seventh closes iteration 2 (totals 6, pending 1).
	 */
	public boolean checkAddress(int address, long cycles, long instructions) {
		
		int mbAddress = asm.asmInstructions.get(currentIndex).inst.getAddress32();
		
		if(mbAddress != address) {
			
			// TODO: Instruction collected outside the megablock
			megablockActive = false;
			
			return false;
		}
		
		if(asm.asmInstructions.get(currentIndex).inst.isJump()) {
			Integer exitNumber = getExitNumber(currentIndex);
			
			if(exitNumber != null) {
				currentExit = exitNumber;
			}
		}
		
		// Index 0 here means the previous call wrapped past the last instruction. The current
		// instruction's cost then starts the new pending iteration.
		if(hasCompletedIteration()) {
			
			iterationCycles += failedIterationCycles;
			failedIterationCycles = cycles;
			
			iterationInstructions += failedIterationInstructions;
			failedIterationInstructions = instructions;
			
			iterations++;
			
			currentExit = -1;
		}
		else {
			
			failedIterationCycles += cycles;
			failedIterationInstructions += instructions;
		}
		
		updateMegablockIndex();
		
		isFirstInstruction = false;
		
		return true;
	}
	
	private void updateMegablockIndex() {
		currentIndex++;
			
		if(currentIndex >= asm.asmInstructions.size()) {
			currentIndex = 0;
		}
	}

	public String getMegablockName() {
		return asm.megablockName;
	}
	
	
	
	public boolean isMegablockActive() {
		return megablockActive;
	}

	public int getIterations() {
		return iterations;
	}

	public long getIterationCycles() {
		return iterationCycles;
	}

	public long getIterationInstructions() {
		return iterationInstructions;
	}

	public int getCurrentExit() {
		return currentExit;
	}
	
	

	public long getFailedIterationCycles() {
		return failedIterationCycles;
	}

	public long getFailedIterationInstructions() {
		return failedIterationInstructions;
	}

	private boolean hasCompletedIteration() {

		if(currentIndex != 0) {
			return false;
		}
		
		if(isFirstInstruction) {
			return false;
		}
		
		return true;
	}
	
	/**
	 * Returns the first non-null exit among the graph nodes mapped to this index. Returns null if
	 * the index has no mapping, or as soon as a mapped id has no node.
	 */
	private Integer getExitNumber(int index) {
		
		List<String> nodeIds = asm.asmToGraph.getMap().get(index);
		
		if(nodeIds == null) {
			return null;
		}
		
		for(String nodeId : nodeIds) {
			
			BaseNode node = graph.getGraph().getNode(nodeId);
			
			if(node == null) {
				return null;
			}
			
			Integer exitNumber = NodeUtils.getExitNumber(node);
			
			if(exitNumber != null) {
				return exitNumber;
			}

		}
		
		return null;
	}
	
	
	
}
