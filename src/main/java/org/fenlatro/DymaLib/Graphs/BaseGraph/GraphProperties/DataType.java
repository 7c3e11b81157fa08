package org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties;

public enum DataType {

    ;
}
