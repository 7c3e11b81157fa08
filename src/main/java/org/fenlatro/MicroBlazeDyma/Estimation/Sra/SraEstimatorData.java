package org.fenlatro.MicroBlazeDyma.Estimation.Sra;

import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModel;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;

public class SraEstimatorData {

    public boolean constantPropagation;

    public boolean removeAddIdentityOperations;

    public boolean transformMulToMux;

    public SraEstimatorData(boolean arg0, boolean arg1, boolean arg2, double arg3, MemoryModel arg4, Modifier arg5, CgraRow arg6) {
    }
}
