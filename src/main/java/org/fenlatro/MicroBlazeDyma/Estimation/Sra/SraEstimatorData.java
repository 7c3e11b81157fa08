package org.fenlatro.MicroBlazeDyma.Estimation.Sra;

import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModel;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;

/**
 * The options of a SAr estimate (see SraEstimatorSetup): which graph transformations run, the clock
 * ratio, the memory model and CGRA row the distance graphs are built with, and the modifier of the
 * results.
 */
public class SraEstimatorData {

    public final boolean constantPropagation;
    public final boolean removeAddIdentityOperations;
    public final boolean transformMulToMux;

    public final double coprocessorToProcessorClockRatio;
    public final MemoryModel memoryModel;
    public final Modifier modifier;
    public final CgraRow cgra1d;

    public SraEstimatorData(boolean constantPropagation, boolean removeAddIdentityOperations,
            boolean transformMulToMux, double coprocessorToProcessorClockRatio, MemoryModel memoryModel,
            Modifier modifier, CgraRow cgra1d) {
        this.constantPropagation = constantPropagation;
        this.removeAddIdentityOperations = removeAddIdentityOperations;
        this.transformMulToMux = transformMulToMux;

        this.coprocessorToProcessorClockRatio = coprocessorToProcessorClockRatio;
        this.memoryModel = memoryModel;
        this.modifier = modifier;
        this.cgra1d = cgra1d;
    }
}
