package org.fenlatro.DymaLib.Mapper1D;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;

public class MegablockToDistanceUtils {

    public static int getCpl(DistanceGraph arg0, BaseGraph arg1, BaseGraphLatencies arg2) {
        return 0;
    }
}
