package org.fenlatro.DymaLib.Graphs.MegablockGraph.Connections;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.NodeListUtils;
import org.fenlatro.DymaLib.Graphs.NodeUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;

public class Feedback {

    /**
     * Connects each liveout of the iteration to the live-in of the same register, so the next iteration reads what this
     * one wrote.
     * <p>
     * The liveouts are those of the exit that ends the iteration, the one with the highest exit number: the source of
     * each of its liveout connections gets a feedback connection (same output port, same register name) to the live-in
     * node whose liveinName is that register. Registers without a live-in node get none, nor does a live-in that is its
     * own liveout (a register the iteration does not change).
     */
    @SuppressWarnings("deprecation")
    public static void addFeedbackConnections(List<BaseNode> nodes) {
        BaseNode lastExit = NodeListUtils.getLastExitNode(nodes);
        if (lastExit == null) {
            return;
        }

        List<BaseNode> liveins = NodeListUtils.getNodes(nodes, NodeTypeV2.livein);

        for (Integer liveoutIndex : NodeUtils.getParentIndexes(lastExit, ConnectionType.liveout)) {
            BaseNode source = lastExit.getParents().get(liveoutIndex);
            Cdata liveout = lastExit.getParentConnections().get(liveoutIndex);

            for (BaseNode livein : liveins) {
                if (livein == source || !NdataUtils.getLivein(livein).liveinName.equals(liveout.inputName)) {
                    continue;
                }
                source.addChild(livein, Cdata.newFeedbackConnection(liveout.outputIndex, liveout.inputName));
            }
        }
    }
}
