/*
 * Holds a SAr estimate together with the detection data, graph figures, identification results and
 * megablock dispenser it was computed from. For each loop segment it carries the array cycles,
 * overhead cycles, mapped lines, live-ins, liveouts and functional units per line. Index i of
 * every list refers to the same segment. The constructor only assigns its arguments and does not
 * check that the list lengths match.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.Sra;

import java.util.List;

import org.fenlatro.MicroBlazeDyma.Data.Detection.DetectionData;
import org.fenlatro.MicroBlazeDyma.Data.Graph.GraphData;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

/**
 * The SAr estimate of a run (SraEstimatorUtils.parseResults) with the data it came from. The lists
 * are parallel to idResults.loopSegments and are kept as given, not copied.
 */
public class SraEstimatorResults {

    public final DetectionData detectionData;
    public final GraphData graphData;
    public final IdentificationResults idResults;

    /**
     * One entry per segment for the cycles spent in the array and one for the overhead cycles.
     */
    public final List<Long> rpuCyList;
    public final List<Long> overheadCyList;

    /**
     * The dispenser holding the graphs the estimate used.
     */
    public final MegablockDispenser dispenser;

    public final List<Number> mappedLinesAll;
    public final List<Number> liveinsAll;
    public final List<Number> liveoutsAll;
    public final List<Number> maxFusPerLine;

    public SraEstimatorResults(DetectionData detectionData, GraphData graphData, IdentificationResults idResults,
            List<Long> rpuCyList, List<Long> overheadCyList, MegablockDispenser dispenser,
            List<Number> mappedLinesAll, List<Number> liveinsAll, List<Number> liveoutsAll,
            List<Number> maxFusPerLine) {
        this.detectionData = detectionData;
        this.graphData = graphData;
        this.idResults = idResults;

        this.rpuCyList = rpuCyList;
        this.overheadCyList = overheadCyList;

        this.dispenser = dispenser;

        this.mappedLinesAll = mappedLinesAll;
        this.liveinsAll = liveinsAll;
        this.liveoutsAll = liveoutsAll;
        this.maxFusPerLine = maxFusPerLine;
    }
}
