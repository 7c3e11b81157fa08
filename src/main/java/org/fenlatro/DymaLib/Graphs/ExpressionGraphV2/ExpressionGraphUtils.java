package org.fenlatro.DymaLib.Graphs.ExpressionGraphV2;

import java.util.ArrayDeque;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOpUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;

public class ExpressionGraphUtils {

    /**
     * The input module of a megablock: what streams the data in from the live-ins. It is a new
     * graph with every load of the given graph and all the nodes their data comes from (the
     * address expressions down to the live-ins and constants), the expressions of all loads merged
     * so that a shared node appears once. Nodes keep their ids, node information and node-list
     * order, and the data connections between them are kept. The given graph is not changed.
     */
    public static BaseGraph getMergedLiveinsStreamer(BaseGraph baseGraph) {
        // Collect the loads and, going up the data connections, everything they read
        Set<String> keptIds = new HashSet<>();
        Deque<BaseNode> toVisit = new ArrayDeque<>();
        for (BaseNode node : BaseGraphUtils.getNodes(baseGraph, NodeTypeV2.operation)) {
            if (GraphOpUtils.isLoad(NdataUtils.getGraphOp(node))) {
                toVisit.add(node);
            }
        }

        while (!toVisit.isEmpty()) {
            BaseNode node = toVisit.poll();
            if (!keptIds.add(node.getId())) {
                continue;
            }

            List<BaseNode> parents = node.getParents();
            for (int i = 0; i < parents.size(); i++) {
                if (node.getParentConnections().get(i).type == ConnectionType.data) {
                    toVisit.add(parents.get(i));
                }
            }
        }

        BaseGraph imGraph = new BaseGraph(baseGraph.getName() + "-im");

        List<BaseNode> nodeList = baseGraph.getGraph().getNodeList();
        for (BaseNode node : nodeList) {
            if (keptIds.contains(node.getId())) {
                BaseGraphUtils.addCopyOfNode(node, imGraph);
            }
        }

        for (BaseNode node : nodeList) {
            if (!keptIds.contains(node.getId())) {
                continue;
            }

            List<BaseNode> parents = node.getParents();
            List<Cdata> parentConnections = node.getParentConnections();
            for (int i = 0; i < parents.size(); i++) {
                if (parentConnections.get(i).type == ConnectionType.data) {
                    imGraph.getGraph().addConnection(parents.get(i).getId(), node.getId(), parentConnections.get(i));
                }
            }
        }

        return imGraph;
    }
}
