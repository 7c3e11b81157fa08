package org.fenlatro.MicroBlazeDyma.MegablockGraph.Data;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ExitNode;

/**
 * Adds the exit nodes of a megablock's graph, numbering them from 0 in the order of their instructions.
 */
public class ExitInfo {

    private int numExits;

    public ExitInfo() {
        this.numExits = 0;
    }

    /**
     * Adds an exit node controlled by output 0 of the given node (the compare, or the target computation, of the
     * exit instruction), with a liveout connection for each register written so far in the iteration, from the node
     * and output that last wrote it.
     */
    public void addSideExit(BaseGraph baseGraph, String lastNodeId, IoInfo ioInfo) {
        String exitId = baseGraph.getNodeCounter().newNodeId(NodeTypeV2.exit);
        baseGraph.getGraph().addNode(exitId, new ExitNode(numExits));
        numExits++;

        // an exit before any node has nothing to depend on
        if (lastNodeId != null) {
            baseGraph.getGraph().addConnection(lastNodeId, exitId, Cdata.newControlConnection(0));
        }

        for (String regName : ioInfo.outputSourceIds.keySet()) {
            Cdata liveout = Cdata.newLiveoutConnection(ioInfo.outputIndexes.get(regName), regName);
            baseGraph.getGraph().addConnection(ioInfo.outputSourceIds.get(regName), exitId, liveout);
        }
    }
}
