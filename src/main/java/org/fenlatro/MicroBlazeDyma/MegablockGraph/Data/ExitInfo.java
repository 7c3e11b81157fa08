package org.fenlatro.MicroBlazeDyma.MegablockGraph.Data;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class ExitInfo {

    public ExitInfo() {
    }

    public void addSideExit(BaseGraph arg0, String arg1, IoInfo arg2) {
        
    }
}
