package org.fenlatro.DymaLib.Graphs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.MegablockGraph.Connections.Feedback;

public class ConnectionsUtils {



    /**
     * Adds feedback connections to the nodes of the given BaseGraph.
     */
    public static void addFeedbackConnections(BaseGraph baseGraph) {

        Feedback.addFeedbackConnections(baseGraph.getGraph().getNodeList());
    }




    /**
     * @param connections
     * @param types
     * @return A list with the indexes of all connections with the required types
     */
    public static List<Integer> getConnectionsIndex(List<Cdata> connections, ConnectionType... types) {

        List<Integer> indexList = new ArrayList<>();

        // Giving no types means no matches. This return also keeps EnumSet.copyOf from throwing on
        // an empty list.
        if (types.length == 0) {
            return indexList;
        }

        Set<ConnectionType> typesSet = EnumSet.copyOf(Arrays.asList(types));

        int numConnections = connections.size();

        for (int i = 0; i < numConnections; i++) {
            Cdata cInfo = connections.get(i);

            if (typesSet.contains(cInfo.type)) {
                // The stored values are positions in the given list, in ascending order.
                indexList.add(i);
            }
        }

        return indexList;
    }

}
