package org.fenlatro.DymaLib.Graphs.BaseGraph;

/**
 * Kinds of connection between two nodes of a BaseGraph.
 * <p>
 * data: an output of the source feeds an input port of the target; control: the source decides whether the target (an
 * exit) is taken; liveout: the source gives the value of a register (named by Cdata.inputName) when the target exit is
 * taken; feedback: the value a register has at the end of an iteration goes back to the live-in of that register.
 */
public enum ConnectionType {

    control, data, feedback, liveout;
}
