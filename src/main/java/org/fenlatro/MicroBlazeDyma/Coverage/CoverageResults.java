package org.fenlatro.MicroBlazeDyma.Coverage;

public class CoverageResults {

    public CoverageResults(String arg0, Double arg1, double arg2) {
    }
}
