/*
 * Holds the store nodes taken out of a megablock graph, with, at the same index in the parallel
 * lists, the id and output index of the node that fed each store's value. The store module is
 * modelled as lines of stores: the size of the CgraRow's store FU group sets how many stores fit
 * in a line. That gives line counts, a text schedule and a latency-weighted cycle count. When
 * stores fall in more than one FU group, the per-line size is 0 and both counts become 0.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined;

import java.util.ArrayList;
import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRowUtils;
import org.fenlatro.DymaLib.Weights.LatencyTable;

import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.utilities.ScheduledLinesBuilder;

public class StoreData {
    /**
     * The three lists are parallel; entry i in each describes the same store.
     */
    public final List<BaseNode> storeNodes;
    public final List<String> parentId;
    public final List<Integer> parentOutputIndex;

    public StoreData(List<BaseNode> storeNodes, List<String> parentId, List<Integer> parentOutputIndex) {
        this.storeNodes = storeNodes;
        this.parentId = parentId;
        this.parentOutputIndex = parentOutputIndex;
    }

    public int getMaxStoresPerLine(CgraRow cgra1d) {
        // 1) If all stores belong to the same FU group, then return the size of the
        // store FU group, otherwise return 0
        boolean opsSameGroup = CgraRowUtils.areOpsFromSameGroup(storeNodes, cgra1d);
        // Stores in several groups cannot share a line width, so 0 is returned as the marker that
        // later methods test for.
        if (!opsSameGroup) {
            SpecsLogs.msgInfo(
                    "There are store operations in different FU Groups. Returning 0 cycles for Max Stores Per Line.");
            return 0;
        }

        String fuGroupName = cgra1d.getFuGroup(GraphOp.store);
        // The complement group means stores have no group of their own; this only logs, and its
        // size is still returned.
        if (fuGroupName.equals(cgra1d.complementGroup.name)) {
            SpecsLogs.msgInfo("There is no FuGroup defined for store operations. Usually this is not intended.");
        }
        return cgra1d.getFuGroupSize(fuGroupName);
    }

    /**
     * The line count is ceil(stores / group size). For example, 5 stores in a group of size 2 take
     * 3 lines. Stores that span several groups take 0 lines, as they take 0 cycles.
     */
    public int getNumStoreLines(CgraRow cgra1d) {
        int fuGroupSize = getMaxStoresPerLine(cgra1d);
        if (fuGroupSize == 0) {
            return 0;
        }
        return (int) Math.ceil(storeNodes.size() / (double) fuGroupSize);
    }

    @Override
    public String toString() {
        // Without a CgraRow, the schedule is shown with 2 stores per line.
        return toString(2);
    }

    public String toString(CgraRow cgra1d) {
        return toString(getMaxStoresPerLine(cgra1d));
    }

    public String toString(int maxStoresPerLine) {
        if (storeNodes.isEmpty()) {
            return "No Store Operations\n";
        }
        if (maxStoresPerLine == 0) {
            return "No Stores supported (0 stores per line).\n";
        }
        ScheduledLinesBuilder scheduledLines = new ScheduledLinesBuilder();
        if (maxStoresPerLine < 0) {
            maxStoresPerLine = Integer.MAX_VALUE;
        }
        int currentLine = 0;
        int storesInLine = 0;
        for (BaseNode storeNode : storeNodes) {
            if (storesInLine >= maxStoresPerLine) {
                currentLine++;
                storesInLine = 0;
            }
            storesInLine++;
            scheduledLines.addElement(storeNode.getNodeInfo().toString(), currentLine);
        }
        return scheduledLines.toString();
    }

    /**
     * Groups stores in list order into lines of the group size; each line costs the highest
     * latency among its stores. A partial last line is still counted. With latencies 1, 2, 1 and 2
     * per line, the cost is 2 + 1 = 3.
     */
    public int getNumStoreCycles(CgraRow cgra1d, LatencyTable latencies) {
        int maxStoresPerLine = getMaxStoresPerLine(cgra1d);
        if (maxStoresPerLine == 0) {
            SpecsLogs.msgInfo("Max stores per line is zero. Returning zero stages.");
            return 0;
        }
        // Works on a copy so the stored list is left intact.
        List<BaseNode> currentStoreNodes = new ArrayList<>(storeNodes);
        int accStages = 0;
        int maxCurrentStages = 0;
        int nodesInStage = 0;
        while (!currentStoreNodes.isEmpty()) {
            BaseNode node = currentStoreNodes.remove(0);
            nodesInStage++;
            GraphOp storeOp = NdataUtils.getGraphOp(node);
            int latency = latencies.getWeigth(storeOp.getName());
            maxCurrentStages = Math.max(latency, maxCurrentStages);
            if (nodesInStage >= maxStoresPerLine) {
                accStages += maxCurrentStages;
                maxCurrentStages = 0;
                nodesInStage = 0;
            }
        }
        if (nodesInStage > 0) {
            accStages += maxCurrentStages;
            maxCurrentStages = 0;
            nodesInStage = 0;
        }
        // The two counts agree only when each line's highest latency is 1; any other result is
        // logged as a warning but still returned.
        if (accStages != getNumStoreLines(cgra1d)) {
            SpecsLogs.msgWarn("INFO:Stages (" + accStages + ") != Lines(" + getNumStoreLines(cgra1d) + "). Verify if correct, " +
                    "according to store latencies.");
        }
        return accStages;
    }
}
