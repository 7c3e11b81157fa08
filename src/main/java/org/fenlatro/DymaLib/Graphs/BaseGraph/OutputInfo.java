package org.fenlatro.DymaLib.Graphs.BaseGraph;

import java.util.Map;

public class OutputInfo {

    public Map<String, Object> constantOutput;

    public Map<String, String> outputSourceIds;

    public void addOutput(String arg0, String arg1, Integer arg2) {
        
    }
}
