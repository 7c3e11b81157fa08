package org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties;

/**
 * Kinds of value an output of an operation gives: a 32-bit integer word, a single bit (a carry or the outcome of a
 * compare) or a 32-bit floating-point word.
 */
public enum DataType {

    integer, bit, float32;
}
