/*
 * Computes closed-form cycle and operation counts for a pipelined module from one
 * PipelinedModuleData and a count of completed iterations. Each total is a fill phase, a steady
 * part scaled by the iteration count, and a fixed exit term; the overlapped forms take the max of
 * parts that run together, where the sequential forms add them.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Scheduling;

import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data.PipelinedModuleData;

public class SchedulingUtils {

    /**
     * Example: imLoadCy 2, imRegularCy 3, lmCy 4, lmStages 3, smCy 1 and 10 iterations give
     * prologue 3 + 6*2 = 15, steady 7*10 = 70, total 86. With lmStages 1 the prologue is only the
     * IM term.
     */
    public static long getRpuCyOverlappedFixed(PipelinedModuleData modulesData, int completedIterations) {
	// Prologus
	long prologCy = Math.max(modulesData.imLoadCy, modulesData.imRegularCy)
		+ Math.max(modulesData.imRegularCy, modulesData.imLoadCy + modulesData.lmCy)
			* (modulesData.lmStages - 1);

	// Steady state

	long steadyCy = (long) getCplSteadyOverlapped(modulesData) * completedIterations;

	// Epilogus
	long exitIteration = 1;

	return prologCy + steadyCy + exitIteration;
    }

    /**
     * Same data: (3+4)*(3+10-1) = 84, plus SM 1*10 = 10, plus 1, gives 95.
     */
    public static long getRpuCySequential(PipelinedModuleData modulesData, int completedIterations) {

	final int imCy = Math.max(modulesData.imLoadCy, modulesData.imRegularCy);
	final int lmCy = modulesData.lmCy;
	final int smCy = modulesData.smCy;

	final long imAndLmCy = (long) (imCy + lmCy) * (modulesData.lmStages + completedIterations - 1); // The
												  // minus
												  // one
												  // is
												  // because
												  // the
												  // last
												  // stage
												  // will
												  // include
												  // LM
												  // operation
	final long sm = (long) smCy * completedIterations;
	// Epilogus
	long exitIteration = 1;

	return imAndLmCy + sm + exitIteration;
    }

    /**
     * Same data: max(3, 2+4+1) = 7 cycles per iteration.
     */
    public static int getCplSteadyOverlapped(PipelinedModuleData modulesData) {
	return Math.max(modulesData.imRegularCy, modulesData.imLoadCy + modulesData.lmCy + modulesData.smCy);
    }

    /**
     * Same data: 3+4+1 = 8 cycles per iteration.
     */
    public static int getCplSteadySequential(PipelinedModuleData modulesData) {
	return Math.max(modulesData.imLoadCy, modulesData.imRegularCy) + modulesData.lmCy + modulesData.smCy;
    }

    /**
     * The exit term adds one more pass of the LM operations, where the cycle count adds a single
     * cycle.
     */
    public static long getExecutedOpsSequential(PipelinedModuleData moduleFixedCycles, int completedIterations) {

	final int imOps = moduleFixedCycles.imDistGraph.getNodeList().size();
	final int lmOps = moduleFixedCycles.lmDistGraph.getNodeList().size();
	final int smOps = moduleFixedCycles.storeData.storeNodes.size();

	final long imAndLmOps = (long) (imOps + lmOps) * (moduleFixedCycles.lmStages + completedIterations - 1); // The
													 // minus
													 // one
													 // is
													 // because
													 // the
													 // last
													 // stage
													 // will
													 // include
													 // LM
													 // operation
	final long sm = (long) smOps * completedIterations;
	// Epilogus
	long exitIteration = lmOps;

	return imAndLmOps + sm + exitIteration;
    }

    /**
     * Example: 5 IM, 4 LM and 2 SM nodes, lmStages 3 and 10 iterations give 5 + 9*2 = 23, plus
     * 11*10 = 110, plus 4, for 137.
     */
    public static long getExecutedOpsOverlapped(PipelinedModuleData modulesData, int completedIterations) {

	final int imOps = modulesData.imDistGraph.getNodeList().size();
	final int lmOps = modulesData.lmDistGraph.getNodeList().size();
	final int smOps = modulesData.storeData.storeNodes.size();

	long prologOps = imOps + (imOps + lmOps) * (modulesData.lmStages - 1);
	final long steadyOps = (long) (imOps + lmOps + smOps) * completedIterations;
	// Epilogus
	long exitIteration = lmOps;

	return prologOps + steadyOps + exitIteration;
    }

}
