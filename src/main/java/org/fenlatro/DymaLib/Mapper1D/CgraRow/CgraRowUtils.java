package org.fenlatro.DymaLib.Mapper1D.CgraRow;

import java.util.List;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;

public class CgraRowUtils {

    public static boolean areOpsFromSameGroup(List<BaseNode> arg0, CgraRow arg1) {
        return false;
    }
}
