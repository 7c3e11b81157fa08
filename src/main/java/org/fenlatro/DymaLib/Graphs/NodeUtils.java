package org.fenlatro.DymaLib.Graphs;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.OutputInfo;

public class NodeUtils {

    /**
     * @return the positions in getChildren() of the children connected with the given type (empty if none)
     */
    public static List<Integer> getChildrenIndexes(BaseNode node, ConnectionType type) {
        return ConnectionsUtils.getConnectionsIndex(node.getChildrenConnections(), type);
    }

    /**
     * @return the position in getParents() of the first control parent, or null if the node has none
     */
    public static Integer getControlIndex(BaseNode node) {
        List<Integer> controlIndexes = getParentIndexes(node, ConnectionType.control);
        if (controlIndexes.isEmpty()) {
            return null;
        }
        return controlIndexes.get(0);
    }

    /**
     * @return the exit number of an exit node, or null if the node is not an exit
     */
    public static Integer getExitNumber(BaseNode node) {
        if (node.getNodeInfo().type != NodeTypeV2.exit) {
            return null;
        }
        return NdataUtils.getExit(node).exitNumber;
    }

    /**
     * @return the position in getParents() of the parent connected to the given input port, or null if no data
     *         connection reaches that port
     */
    public static Integer getParentIndex(BaseNode node, int inputIndex) {
        List<Cdata> connections = node.getParentConnections();
        for (int i = 0; i < connections.size(); i++) {
            Cdata connection = connections.get(i);
            if (connection.type == ConnectionType.data && connection.inputIndex == inputIndex) {
                return i;
            }
        }
        return null;
    }

    /**
     * @return the positions in getParents() of the parents connected with the given type (empty if none)
     */
    public static List<Integer> getParentIndexes(BaseNode node, ConnectionType type) {
        return ConnectionsUtils.getConnectionsIndex(node.getParentConnections(), type);
    }

    /**
     * @return the output ports of the node that are used, by a connection to a child or by a liveout of the graph (a
     *         liveout without an output index uses port 0)
     */
    public static Set<Integer> getUsedOutputs(BaseNode node, OutputInfo outputInfo) {
        Set<Integer> usedOutputs = new TreeSet<>();

        for (Cdata connection : node.getChildrenConnections()) {
            usedOutputs.add(connection.outputIndex);
        }

        for (Map.Entry<String, String> output : outputInfo.outputSourceIds.entrySet()) {
            if (!output.getValue().equals(node.getId())) {
                continue;
            }
            Integer outputIndex = outputInfo.outputIndexes.get(output.getKey());
            usedOutputs.add(outputIndex == null ? 0 : outputIndex);
        }

        return usedOutputs;
    }
}
