package org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation;

public enum ConstantPropagatorOption {

    OnePass;
}
