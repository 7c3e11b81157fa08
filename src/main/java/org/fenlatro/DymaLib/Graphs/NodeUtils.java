package org.fenlatro.DymaLib.Graphs;

import java.util.List;
import java.util.Set;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.OutputInfo;

public class NodeUtils {

    public static List<Integer> getChildrenIndexes(BaseNode arg0, ConnectionType arg1) {
        return null;
    }

    public static Integer getControlIndex(BaseNode arg0) {
        return null;
    }

    public static Integer getExitNumber(BaseNode arg0) {
        return null;
    }

    public static Integer getParentIndex(BaseNode arg0, int arg1) {
        return null;
    }

    public static List<Integer> getParentIndexes(BaseNode arg0, ConnectionType arg1) {
        return null;
    }

    public static Set<Integer> getUsedOutputs(BaseNode arg0, OutputInfo arg1) {
        return null;
    }
}
