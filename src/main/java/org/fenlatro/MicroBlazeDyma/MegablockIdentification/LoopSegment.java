/*
 * Takes a snapshot of the counters of a SaiMegablock as an immutable record of one run of a
 * megablock loop. The record holds the completed iteration count with their cycles and
 * instructions, the exit taken, and the cost of the trailing unfinished iteration. newObject reads
 * each tracker getter once, so later changes to the tracker do not reach the segment. toString
 * prints the values one per line.
 */
package org.fenlatro.MicroBlazeDyma.MegablockIdentification;

import org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai.SaiMegablock;

public class LoopSegment {

	public final String megablockName;
	
	public final int completedIterations;
	public final long completedIterationsCycles;
	public final long completedIterationsInstructions;
	/**
	 * Exit number from the last jump seen in the unfinished iteration, or -1 when no exit was
	 * found since the last iteration boundary.
	 */
	public final int exitNumber;
	
	/**
	 * Cost of the iteration still in progress when tracking stopped; it is kept apart from the
	 * completed totals and never added to them.
	 */
	public final long failedIterationCycles;
	public final long failedIterationInstructions;
	
	public LoopSegment(
			String megablockName,
			int completedIterations,
			long completedIterationsCycles,
			long completedIterationsInstructions,
			int exitNumber,
			long failedIterationCycles,
			long failedIterationInstructions) {
		
		this.megablockName = megablockName;
		this.completedIterations = completedIterations;
		this.completedIterationsCycles = completedIterationsCycles;
		this.completedIterationsInstructions = completedIterationsInstructions;
		this.exitNumber = exitNumber;
		
		this.failedIterationCycles = failedIterationCycles;
		this.failedIterationInstructions = failedIterationInstructions;
		
	}
	
	public static LoopSegment newObject(SaiMegablock saiMegablock) {

		String megablockName = saiMegablock.getMegablockName();
		
		int completedIterations = saiMegablock.getIterations();
		long completedIterationsCycles = saiMegablock.getIterationCycles();
		long completedIterationsInstructions = saiMegablock.getIterationInstructions();
		int exitNumber = saiMegablock.getCurrentExit();
		
		long failedIterationCycles = saiMegablock.getFailedIterationCycles();
		long failedIterationInstructions = saiMegablock.getFailedIterationInstructions();

		return new LoopSegment(
				megablockName,
				completedIterations,
				completedIterationsCycles,
				completedIterationsInstructions,
				exitNumber,
				failedIterationCycles,
				failedIterationInstructions);
		
	}
	
	@Override
	public String toString() {
		StringBuilder builder = new StringBuilder();
		
		builder.append("MB Name:" + megablockName + "\n");
		builder.append("Iterations:" + completedIterations + "\n");
		builder.append("Exit Number:" + this.exitNumber + "\n");
		builder.append("Loop Cycles in SW:" + completedIterationsCycles + "\n");
		builder.append("Loop Instructions in SW:" + completedIterationsInstructions + "\n");
		// Divided as doubles, so 6 cycles over 2 iterations prints 3.0. Completed cycles only grow
		// together with the iteration count, so with zero iterations this prints NaN instead of
		// throwing.
		builder.append("Cycles per Iteration:" + ((double)completedIterationsCycles / (double)completedIterations) + "\n");
		
		// Failed iteration not accounted in completedIterationsCycles and completedIterationsInstructions
		builder.append("Failed It Cycles:" + failedIterationCycles + "\n");
		builder.append("Failed It Instructions:" + failedIterationInstructions + "\n");
		
		return builder.toString();
	}
	
}
