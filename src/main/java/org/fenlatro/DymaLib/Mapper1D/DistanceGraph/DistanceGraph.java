package org.fenlatro.DymaLib.Mapper1D.DistanceGraph;

import java.util.List;

public class DistanceGraph {

    public int getLatency(String arg0) {
        return 0;
    }

    public int getLevel(String arg0) {
        return 0;
    }

    public int getMaxFusPerLine() {
        return 0;
    }

    public int getMaxLevel() {
        return 0;
    }

    public List<?> getNodeList() {
        return null;
    }

    public int getNumMappedLines() {
        return 0;
    }
}
