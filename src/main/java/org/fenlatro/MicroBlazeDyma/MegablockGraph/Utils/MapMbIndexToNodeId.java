package org.fenlatro.MicroBlazeDyma.MegablockGraph.Utils;

import java.util.List;
import java.util.Map;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class MapMbIndexToNodeId {

    public MapMbIndexToNodeId() {
    }

    public void addMbInst(int arg0, BaseGraph arg1) {
        
    }

    public Map<Integer, List<String>> getMap() {
        return null;
    }
}
