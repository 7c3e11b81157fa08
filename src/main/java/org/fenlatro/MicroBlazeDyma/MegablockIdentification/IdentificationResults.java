/*
 * Holds the outcome of one identification run in public final fields: the loop segments found,
 * plus total cycles and total instructions, with the list reference kept as given.
 */
package org.fenlatro.MicroBlazeDyma.MegablockIdentification;

import java.util.List;

public class IdentificationResults {

	public final List<LoopSegment> loopSegments;
	public final long totalCycles;
	public final long totalInstructions;
	
	public IdentificationResults(List<LoopSegment> loopSegments, long totalCycles, long totalInstructions) {
		
		this.loopSegments = loopSegments;
		this.totalCycles = totalCycles;
		this.totalInstructions = totalInstructions;
		
	}
	
}
