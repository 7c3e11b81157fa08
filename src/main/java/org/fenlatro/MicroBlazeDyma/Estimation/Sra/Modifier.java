package org.fenlatro.MicroBlazeDyma.Estimation.Sra;

/**
 * Changes SraEstimatorUtils.getExecutionResults makes to the estimate, to bound what the array could
 * give.
 */
public enum Modifier {

    /**
     * The estimate as it is.
     */
    none,

    /**
     * Each iteration takes the ideal critical path length (GraphData.cplMegablocksMap) instead of
     * the one of the placed distance graph.
     */
    idealCpl,

    /**
     * The array takes no cycles, only the overhead remains.
     */
    HwZeroCycles,

    /**
     * As HwZeroCycles, and the live-ins and liveouts also cost no communication cycles.
     */
    HwAndCommZeroCycles;
}
