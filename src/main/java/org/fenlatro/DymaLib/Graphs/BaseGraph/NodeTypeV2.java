package org.fenlatro.DymaLib.Graphs.BaseGraph;

public enum NodeTypeV2 {

    constant, exit, livein, operation;
}
