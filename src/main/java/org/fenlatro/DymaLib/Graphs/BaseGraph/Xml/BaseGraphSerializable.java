package org.fenlatro.DymaLib.Graphs.BaseGraph.Xml;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class BaseGraphSerializable {

    public static BaseGraph fromSerializable(BaseGraphSerializable arg0) {
        return null;
    }

    public static BaseGraphSerializable toSerializable(BaseGraph arg0) {
        return null;
    }
}
