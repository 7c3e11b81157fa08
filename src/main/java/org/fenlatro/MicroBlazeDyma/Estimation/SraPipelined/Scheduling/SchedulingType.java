/*
 * Selects the sequential or overlapped schedule, and forwards each query to the matching
 * SchedulingUtils formula, so callers choose the schedule once and reuse it for cycles,
 * per-iteration length and op counts.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Scheduling;

import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data.PipelinedModuleData;

import pt.up.fe.specs.util.SpecsLogs;

public enum SchedulingType {

    sequential, overlapped;

    public long getSraPipCycles(PipelinedModuleData modulesData, int completedIterations) {
	switch (this) {
	case sequential:
	    return SchedulingUtils.getRpuCySequential(modulesData, completedIterations);
	case overlapped:
	    return SchedulingUtils.getRpuCyOverlappedFixed(modulesData, completedIterations);
	// A constant without a case logs a warning and yields 0; both current constants have a case.
	default:
	    SpecsLogs.msgWarn("Case not defined: '" + this + "'");
	    return 0;
	}

    }

    public int getCpl(PipelinedModuleData moduleFixedCycles) {
	switch (this) {
	case sequential:
	    return SchedulingUtils.getCplSteadySequential(moduleFixedCycles);
	case overlapped:
	    return SchedulingUtils.getCplSteadyOverlapped(moduleFixedCycles);
	default:
	    SpecsLogs.msgWarn("Case not defined: '" + this + "'");
	    return 0;
	}
    }

    public long getExecutedOps(PipelinedModuleData moduleFixedCycles, int completedIterations) {
	switch (this) {
	case sequential:
	    return SchedulingUtils.getExecutedOpsSequential(moduleFixedCycles, completedIterations);
	case overlapped:
	    return SchedulingUtils.getExecutedOpsOverlapped(moduleFixedCycles, completedIterations);
	default:
	    SpecsLogs.msgWarn("Case not defined: '" + this + "'");
	    return 0;
	}
    }

}
