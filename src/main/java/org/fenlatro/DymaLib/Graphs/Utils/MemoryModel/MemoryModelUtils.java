package org.fenlatro.DymaLib.Graphs.Utils.MemoryModel;

import java.util.ArrayList;
import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.DependenciesV2.GraphDependencies;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOpUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;

public class MemoryModelUtils {

    /**
     * The ordering edges that the memory model asks between the loads and stores of the graph,
     * which are taken in program order (the order of the graph's node list). Each memory operation
     * gets an edge from every earlier one it must follow.
     * 
     * @return the dependencies (none for NoDependencies), or null when no memory model is given
     */
    public static GraphDependencies getDependencies(BaseGraph baseGraph, MemoryModel memoryModel) {
        if (memoryModel == null) {
            return null;
        }

        GraphDependencies dependencies = new GraphDependencies();

        List<BaseNode> previous = new ArrayList<>();
        for (BaseNode node : BaseGraphUtils.getNodes(baseGraph, NodeTypeV2.operation)) {
            GraphOp op = NdataUtils.getGraphOp(node);
            boolean isStore = GraphOpUtils.isStore(op);
            if (!isStore && !GraphOpUtils.isLoad(op)) {
                continue;
            }

            for (BaseNode previousNode : previous) {
                boolean previousIsStore = GraphOpUtils.isStore(NdataUtils.getGraphOp(previousNode));
                if (mustFollow(memoryModel, previousIsStore, isStore)) {
                    dependencies.addDependency(previousNode.getId(), node.getId());
                }
            }

            previous.add(node);
        }

        return dependencies;
    }

    private static boolean mustFollow(MemoryModel memoryModel, boolean previousIsStore, boolean isStore) {
        switch (memoryModel) {
        case NoDependencies:
            return false;
        case StoresInOrder:
            return previousIsStore && isStore;
        case ProgramOrder:
            return previousIsStore || isStore;
        default:
            throw new IllegalArgumentException("Case not defined: '" + memoryModel + "'");
        }
    }
}
