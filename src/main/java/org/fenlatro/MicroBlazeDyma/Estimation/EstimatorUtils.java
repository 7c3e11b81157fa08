package org.fenlatro.MicroBlazeDyma.Estimation;

import java.util.List;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;

public class EstimatorUtils {

    public static int getNumCycles(List<BaseNode> arg0, int arg1, BaseGraphLatencies arg2) {
        return 0;
    }
}
