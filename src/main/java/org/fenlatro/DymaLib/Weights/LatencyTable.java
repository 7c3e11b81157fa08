package org.fenlatro.DymaLib.Weights;

public class LatencyTable {

    public int getWeigth(String arg0) {
        return 0;
    }
}
