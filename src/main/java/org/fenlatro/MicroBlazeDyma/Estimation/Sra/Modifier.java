package org.fenlatro.MicroBlazeDyma.Estimation.Sra;

public enum Modifier {

    HwAndCommZeroCycles, HwZeroCycles, idealCpl;
}
