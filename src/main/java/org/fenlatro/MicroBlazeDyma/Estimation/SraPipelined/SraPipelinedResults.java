/*
 * Holds a pipelined SAr estimate with the detection data, graph figures, identification results
 * and megablock dispenser behind it. Besides the per-segment array and overhead cycles, it keeps
 * one PipelinedModuleData per segment in cycles. It also keeps the live-in, liveout,
 * functional-unit and mapped-line counts. Every field is assigned as given, with no check of list
 * lengths.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined;

import java.util.List;

import org.fenlatro.MicroBlazeDyma.Data.Detection.DetectionData;
import org.fenlatro.MicroBlazeDyma.Data.Graph.GraphData;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.Data.PipelinedModuleData;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

/**
 * The pipelined SAr estimate of a run (SraPipelinedUtils.parseResults) with the data it came from.
 * The lists are parallel to idResults.loopSegments and are kept as given, not copied.
 */
public class SraPipelinedResults {

    public final DetectionData detectionData;
    public final GraphData graphData;
    public final IdentificationResults idResults;

    public final List<Long> rpuCyList;
    public final List<Long> overheadCyList;

    public final MegablockDispenser dispenser;

    /**
     * One PipelinedModuleData per segment, in the same order as rpuCyList.
     */
    public final List<PipelinedModuleData> cycles;
    public final List<Number> liveinsAll;
    public final List<Number> liveoutsAll;
    public final List<Number> maxFusPerLine;
    public final List<Number> mappedLinesAll;

    /**
     * Here mappedLinesAll comes last, whereas SraEstimatorResults takes it before the live-ins.
     * The list types match, so a swapped argument still compiles.
     */
    public SraPipelinedResults(DetectionData detectionData, GraphData graphData, IdentificationResults idResults,
            List<Long> rpuCyList, List<Long> overheadCyList, MegablockDispenser dispenser,
            List<PipelinedModuleData> cycles, List<Number> liveinsAll, List<Number> liveoutsAll,
            List<Number> maxFusPerLine, List<Number> mappedLinesAll) {
        this.detectionData = detectionData;
        this.graphData = graphData;
        this.idResults = idResults;

        this.rpuCyList = rpuCyList;
        this.overheadCyList = overheadCyList;

        this.dispenser = dispenser;

        this.cycles = cycles;
        this.liveinsAll = liveinsAll;
        this.liveoutsAll = liveoutsAll;
        this.maxFusPerLine = maxFusPerLine;
        this.mappedLinesAll = mappedLinesAll;
    }
}
