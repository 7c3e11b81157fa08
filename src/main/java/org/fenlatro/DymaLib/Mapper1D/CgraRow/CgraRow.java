package org.fenlatro.DymaLib.Mapper1D.CgraRow;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;

public class CgraRow {

    public FuGroup complementGroup;

    public String getFuGroup(GraphOp arg0) {
        return null;
    }

    public int getFuGroupSize(String arg0) {
        return 0;
    }
}
