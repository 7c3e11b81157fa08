package org.fenlatro.MicroBlazeDyma.Estimation.Sra;

import java.util.List;
import org.fenlatro.MicroBlazeDyma.Data.Detection.DetectionData;
import org.fenlatro.MicroBlazeDyma.Data.Graph.GraphData;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

public class SraEstimatorResults {

    public SraEstimatorResults(DetectionData arg0, GraphData arg1, IdentificationResults arg2, List<Long> arg3, List<Long> arg4, MegablockDispenser arg5, List<Number> arg6, List<Number> arg7, List<Number> arg8, List<Number> arg9) {
    }
}
