package org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlatro.DToolPlus.DToolReader;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.LoopSegment;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.MegablockIdentification;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstruction32;
import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;
import pt.up.fe.specs.util.SpecsLogs;

/**
 * Starts tracking a megablock when the trace reaches its start address, and stops at the first
 * address that leaves its instruction sequence.
 */
public class SingleAddressIdentification implements MegablockIdentification {
	
	private final MbSimulatorData mbSystemData;
	
	public SingleAddressIdentification(MbSimulatorData mbSystemData) {
		this.mbSystemData = mbSystemData;
	}
	
	@Override
	public IdentificationResults process(File inputFile, MegablockDispenser dispenser) {
		
		Map<Integer, String> startAddressTable = SaiUtils.buildStartAddressTable(dispenser);
		
		TraceInstructionStream traceStream = DToolReader.newDToolReader(inputFile, mbSystemData);
		
		// A reader that cannot be created yields null, not empty results.
		if(traceStream == null) {
			SpecsLogs.msgWarn("traceStream is null.");
			return null;
		}
		
		TraceInstruction32 inst = null;
		
		long previousCycles = 0L;
		long previousInstructions = 0L;
		
		SaiMegablock saiMegablock = null;
		
		List<LoopSegment> loopSegments = new ArrayList<>();
		
		while((inst = (TraceInstruction32) traceStream.nextTraceInstruction()) != null) {
			
			int instAddr = inst.getAddress32();
			
			// No megablock is currently being followed
			if(saiMegablock == null) {
				
				// Check if the instruction matches any mb start address
				if(startAddressTable.containsKey(instAddr)) {
					// Determine which mb to collect, by its start address
					String megablockName = startAddressTable.get(instAddr);
					
					saiMegablock = new SaiMegablock(
							dispenser.getAsm(megablockName),
							dispenser.getBaseGraph(megablockName));
					
					// Per-instruction cost is the change in the stream's cumulative counters, e.g.
					// 117 cycles before and 120 now gives 3.
					long instCycles = traceStream.getCycles() - previousCycles;
					long instNum = traceStream.getNumInstructions() - previousInstructions;
					
					// Feed the megablock the instruction address
					saiMegablock.checkAddress(instAddr, instCycles, instNum);
				}
			}
			else {
				
				long instCycles = traceStream.getCycles() - previousCycles;
				long instNum = traceStream.getNumInstructions() - previousInstructions;
				
				// Strict address match, does not support irregularities in the trace (e.g. calls to sub-routines)
				saiMegablock.checkAddress(instAddr, instCycles, instNum);
				
				// Check if the megablock failed	
				if(!saiMegablock.isMegablockActive()) {
					
					// Collect the iterations of the megablock 
					loopSegments.add(LoopSegment.newObject(saiMegablock));
					
					// Forget the megablock, so the check for start addresses is done again
					saiMegablock = null;
				}
			}
			
			// Updated for every instruction, including untracked ones, so the next difference
			// covers only one instruction.
			previousCycles = traceStream.getCycles();
			previousInstructions = traceStream.getNumInstructions();
		}
		
		// A megablock still active when the trace ends is not added to loopSegments.
		traceStream.close();
		
		// The last cumulative values are the totals, or 0 for an empty trace.
		long totalCycles = previousCycles;
		long totalInstructions = previousInstructions;
		
		return new IdentificationResults(loopSegments, totalCycles, totalInstructions);
	}

}
