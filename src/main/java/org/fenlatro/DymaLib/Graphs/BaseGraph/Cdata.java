package org.fenlatro.DymaLib.Graphs.BaseGraph;

public class Cdata {

    public String inputName;

    public int outputIndex;

    public ConnectionType type;

    public static Cdata newDataConnection(int arg0, int arg1) {
        return null;
    }

    public static Cdata newDataConnectionTopDown(int arg0, int arg1) {
        return null;
    }

    public static Cdata newLiveoutConnection(Object arg0, String arg1) {
        return null;
    }
}
