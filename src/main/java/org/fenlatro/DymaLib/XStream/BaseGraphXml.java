package org.fenlatro.DymaLib.XStream;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;

public class BaseGraphXml {

    public BaseGraphXml() {
    }

    public BaseGraph fromXml(String arg0) {
        return null;
    }
}
