package org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation;

/**
 * How many times the ConstantPropagator goes through a graph.
 */
public enum ConstantPropagatorOption {

    /**
     * One pass over the operations, in node-list order: an operation folds if its inputs are
     * constants by the time it is reached.
     */
    OnePass;
}
