package org.fenlatro.DymaLib.Mapper1D.CgraRow;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;

public class CgraRowUtils {

    /**
     * @return true if the operations of all the given nodes are executed by one FU group of the
     *         row (also for an empty list)
     */
    public static boolean areOpsFromSameGroup(List<BaseNode> operationNodes, CgraRow cgra) {
        String groupName = null;
        for (BaseNode node : operationNodes) {
            String nodeGroup = cgra.getFuGroup(NdataUtils.getGraphOp(node));
            if (groupName == null) {
                groupName = nodeGroup;
            } else if (!groupName.equals(nodeGroup)) {
                return false;
            }
        }

        return true;
    }
}
