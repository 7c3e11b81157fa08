/*
 * Groups the lists from one pipelined estimation: cycle counts as Long, per-module data, and
 * Number-typed counts. The fields are final, but each list is stored as given, so its contents can
 * still change through the caller's reference.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data;

import java.util.List;

public class SraPipEstimationData {

    public final List<Long> rpuCyList;
    public final List<Long> overheadCyList;
    public final List<PipelinedModuleData> cycles;
    public final List<Number> maxFusPerLine;
    public final List<Number> megablockLines;
    public final List<Number> liveinsAll;
    public final List<Number> liveoutsAll;

    public SraPipEstimationData(List<Long> rpuCyList, List<Long> overheadCyList, List<PipelinedModuleData> cycles,
	    List<Number> maxFusPerLine, List<Number> megablockLines,
	    List<Number> liveinsAll, List<Number> liveoutsAll) {
	super();
	this.rpuCyList = rpuCyList;
	this.overheadCyList = overheadCyList;
	this.cycles = cycles;
	this.maxFusPerLine = maxFusPerLine;
	this.megablockLines = megablockLines;
	this.liveinsAll = liveinsAll;
	this.liveoutsAll = liveoutsAll;
    }

}
