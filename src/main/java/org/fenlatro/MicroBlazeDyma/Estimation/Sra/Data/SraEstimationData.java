package org.fenlatro.MicroBlazeDyma.Estimation.Sra.Data;

import java.util.List;

public class SraEstimationData {

    public SraEstimationData(List<Long> arg0, List<Long> arg1, List<Number> arg2, List<Number> arg3, List<Number> arg4, List<Number> arg5) {
    }
}
