package org.fenlatro.MicroBlazeDyma.MegablockGraph.Data;

import java.util.Map;

public class IoInfo {

    public Map<String, Integer> outputIndexes;

    public Map<String, String> outputSourceIds;

    public IoInfo() {
    }
}
