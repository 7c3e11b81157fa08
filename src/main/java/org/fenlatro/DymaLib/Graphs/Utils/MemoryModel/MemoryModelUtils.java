package org.fenlatro.DymaLib.Graphs.Utils.MemoryModel;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.DependenciesV2.GraphDependencies;

public class MemoryModelUtils {

    public static GraphDependencies getDependencies(BaseGraph arg0, MemoryModel arg1) {
        return null;
    }
}
