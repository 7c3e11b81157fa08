package org.fenlatro.DymaLib.Graphs.BaseGraph;

/**
 * Kinds of node of a BaseGraph: an operation, a constant value, the value a register has when the megablock starts
 * (livein) and a way out of the megablock (exit).
 */
public enum NodeTypeV2 {

    constant, exit, livein, operation;
}
