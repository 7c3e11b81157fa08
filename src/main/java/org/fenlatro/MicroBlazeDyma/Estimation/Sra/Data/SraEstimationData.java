package org.fenlatro.MicroBlazeDyma.Estimation.Sra.Data;

import java.util.List;

/**
 * The result lists of SraEstimatorUtils.getEstimationData, parallel to the loop segments they came
 * from; the constructor keeps the given lists and does not copy them.
 */
public class SraEstimationData {

    public final List<Long> rpuCyList;
    public final List<Long> overheadCyList;
    public final List<Number> mappedLinesAll;
    public final List<Number> liveinsAll;
    public final List<Number> liveoutsAll;
    public final List<Number> maxFusPerLine;

    public SraEstimationData(List<Long> rpuCyList, List<Long> overheadCyList, List<Number> mappedLinesAll,
            List<Number> liveinsAll, List<Number> liveoutsAll, List<Number> maxFusPerLine) {
        this.rpuCyList = rpuCyList;
        this.overheadCyList = overheadCyList;
        this.mappedLinesAll = mappedLinesAll;
        this.liveinsAll = liveinsAll;
        this.liveoutsAll = liveoutsAll;
        this.maxFusPerLine = maxFusPerLine;
    }
}
