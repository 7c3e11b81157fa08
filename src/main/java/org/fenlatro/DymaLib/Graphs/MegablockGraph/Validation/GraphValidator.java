package org.fenlatro.DymaLib.Graphs.MegablockGraph.Validation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;

import pt.up.fe.specs.util.SpecsLogs;

/**
 * Checks that a megablock graph is still well formed, e.g. after transformations.
 */
public class GraphValidator {

    public GraphValidator() {
    }

    /**
     * A graph is valid when: every node it connects to is one of its nodes; each output port used
     * by a connection exists on its source (one port for live-ins and constants); each input port
     * of a node is fed by at most one data connection; the data connections form no cycle; every
     * liveout names a node of the graph; and every exit has exactly one control. The first broken
     * rule is logged as a warning.
     */
    public boolean validate(BaseGraph baseGraph) {
        String problem = findProblem(baseGraph);
        if (problem == null) {
            return true;
        }

        SpecsLogs.msgWarn("Graph '" + baseGraph.getName() + "': " + problem);
        return false;
    }

    private static String findProblem(BaseGraph baseGraph) {
        List<BaseNode> nodes = baseGraph.getGraph().getNodeList();

        for (BaseNode node : nodes) {
            for (BaseNode child : node.getChildren()) {
                if (baseGraph.getGraph().getNode(child.getId()) != child) {
                    return "node '" + node.getId() + "' is connected to '" + child.getId() + "', not in the graph";
                }
            }
            for (BaseNode parent : node.getParents()) {
                if (baseGraph.getGraph().getNode(parent.getId()) != parent) {
                    return "node '" + node.getId() + "' is connected from '" + parent.getId() + "', not in the graph";
                }
            }

            int numOutputs = getNumOutputs(node);
            if (numOutputs >= 0) {
                for (Cdata connection : node.getChildrenConnections()) {
                    if (connection.outputIndex < 0 || connection.outputIndex >= numOutputs) {
                        return "node '" + node.getId() + "' has no output " + connection.outputIndex;
                    }
                }
            }

            Set<Integer> inputs = new HashSet<>();
            for (Cdata connection : node.getParentConnections()) {
                if (connection.type == ConnectionType.data && !inputs.add(connection.inputIndex)) {
                    return "input " + connection.inputIndex + " of node '" + node.getId() + "' is fed twice";
                }
            }
        }

        if (hasDataCycle(nodes)) {
            return "the data connections form a cycle";
        }

        for (Map.Entry<String, String> output : baseGraph.getOutputInfo().outputSourceIds.entrySet()) {
            if (baseGraph.getGraph().getNode(output.getValue()) == null) {
                return "liveout '" + output.getKey() + "' comes from '" + output.getValue() + "', not in the graph";
            }
        }

        if (!BaseGraphUtils.checkExitNodesHaveOneControl(baseGraph)) {
            return "an exit does not have exactly one control";
        }

        return null;
    }

    /**
     * @return how many outputs the node has, or -1 for a node without outputs of its own (exits)
     */
    private static int getNumOutputs(BaseNode node) {
        NodeTypeV2 type = node.getNodeInfo().type;
        switch (type) {
        case operation:
            return NdataUtils.getGraphOp(node).getOutputTypes().size();
        case constant:
        case livein:
            return 1;
        default:
            return -1;
        }
    }

    private static boolean hasDataCycle(List<BaseNode> nodes) {
        // Removes, over and over, the nodes whose data inputs have all been removed
        Map<BaseNode, Integer> missingInputs = new HashMap<>();
        List<BaseNode> ready = new ArrayList<>();
        for (BaseNode node : nodes) {
            int dataInputs = 0;
            for (Cdata connection : node.getParentConnections()) {
                if (connection.type == ConnectionType.data) {
                    dataInputs++;
                }
            }
            missingInputs.put(node, dataInputs);
            if (dataInputs == 0) {
                ready.add(node);
            }
        }

        int removed = 0;
        while (!ready.isEmpty()) {
            BaseNode node = ready.remove(ready.size() - 1);
            removed++;
            for (int i = 0; i < node.getChildren().size(); i++) {
                if (node.getChildrenConnection(i).type != ConnectionType.data) {
                    continue;
                }
                BaseNode child = node.getChild(i);
                int missing = missingInputs.get(child) - 1;
                missingInputs.put(child, missing);
                if (missing == 0) {
                    ready.add(child);
                }
            }
        }

        return removed != nodes.size();
    }
}
