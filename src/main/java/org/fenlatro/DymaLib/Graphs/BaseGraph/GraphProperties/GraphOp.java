package org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties;

import java.util.List;

public enum GraphOp {

    add, load, store;

    public String getName() {
        return null;
    }

    public List<DataType> getOutputTypes() {
        return null;
    }
}
