package org.fenlatro.DymaLib.Graphs.BaseGraph;

public class Ndata {

    public NodeTypeV2 type;
}
