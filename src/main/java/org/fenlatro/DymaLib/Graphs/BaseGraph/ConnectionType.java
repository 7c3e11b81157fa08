package org.fenlatro.DymaLib.Graphs.BaseGraph;

public enum ConnectionType {

    control, data, feedback, liveout;
}
