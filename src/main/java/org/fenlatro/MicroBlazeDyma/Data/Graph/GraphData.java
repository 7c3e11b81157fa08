package org.fenlatro.MicroBlazeDyma.Data.Graph;

import java.util.Map;

public class GraphData {

    public Map<String, Integer> cplMegablocksMap;
}
