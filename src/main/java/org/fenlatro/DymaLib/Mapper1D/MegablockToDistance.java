package org.fenlatro.DymaLib.Mapper1D;

import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.DependenciesV2.GraphDependencies;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;

import pt.up.fe.specs.util.SpecsLogs;

/**
 * Builds the DistanceGraph of a megablock: one node per operation, each at the earliest level its
 * data inputs allow. Live-ins and constants are there from the start, so they hold nobody back.
 */
public class MegablockToDistance {

    private final BaseGraphLatencies graphLatencies;
    private final boolean addLiveoutDependencies;

    /**
     * @param addLiveoutDependencies
     *            if true, the operation that writes a liveout stays after every operation that
     *            reads the live-in of the same name, so the old value is read before it is
     *            replaced
     */
    public MegablockToDistance(BaseGraphLatencies graphLatencies, boolean addLiveoutDependencies) {
        this.graphLatencies = graphLatencies;
        this.addLiveoutDependencies = addLiveoutDependencies;
    }

    /**
     * Adds the ordering edges to the distance graph and sets the levels again. Edges naming a node
     * that is not an operation of the distance graph are skipped with a warning.
     */
    public void addDependencies(DistanceGraph distGraph, BaseGraph baseGraph, GraphDependencies dependencies) {
        for (GraphDependencies.Dependency dependency : dependencies.getDependencies()) {
            if (!distGraph.hasNode(dependency.beforeId) || !distGraph.hasNode(dependency.afterId)) {
                SpecsLogs.msgWarn("Dependency " + dependency + " is not between operations of graph '"
                        + baseGraph.getName() + "'");
                continue;
            }
            distGraph.addEdge(dependency.beforeId, dependency.afterId);
        }

        distGraph.updateLevels();
    }

    /**
     * @param dependencies
     *            extra ordering edges, or null for none
     */
    public DistanceGraph getGraph(BaseGraph baseGraph, GraphDependencies dependencies) {
        DistanceGraph distGraph = new DistanceGraph();

        List<BaseNode> operations = BaseGraphUtils.getNodes(baseGraph, NodeTypeV2.operation);
        for (BaseNode node : operations) {
            distGraph.addNode(node.getId(), graphLatencies.getLatency(node));
        }

        // Data connections between operations
        for (BaseNode node : operations) {
            List<BaseNode> parents = node.getParents();
            List<Cdata> parentConnections = node.getParentConnections();
            for (int i = 0; i < parents.size(); i++) {
                BaseNode parent = parents.get(i);
                if (parentConnections.get(i).type != ConnectionType.data) {
                    continue;
                }
                if (parent.getNodeInfo().type != NodeTypeV2.operation) {
                    continue;
                }
                distGraph.addEdge(parent.getId(), node.getId());
            }
        }

        if (addLiveoutDependencies) {
            addLiveoutDependencies(distGraph, baseGraph);
        }

        if (dependencies != null) {
            addDependencies(distGraph, baseGraph, dependencies);
        }

        distGraph.updateLevels();

        return distGraph;
    }

    private static void addLiveoutDependencies(DistanceGraph distGraph, BaseGraph baseGraph) {
        Map<String, String> outputSourceIds = baseGraph.getOutputInfo().outputSourceIds;

        for (BaseNode livein : BaseGraphUtils.getNodes(baseGraph, NodeTypeV2.livein)) {
            String writerId = outputSourceIds.get(NdataUtils.getLivein(livein).liveinName);
            if (writerId == null || !distGraph.hasNode(writerId)) {
                continue;
            }

            for (BaseNode reader : livein.getChildren()) {
                if (reader.getId().equals(writerId) || !distGraph.hasNode(reader.getId())) {
                    continue;
                }
                distGraph.addEdge(reader.getId(), writerId);
            }
        }
    }
}
