package org.fenlatro.MicroBlazeDyma.Coverage;

/**
 * The coverage of one program: the part of its cycles spent in megablocks, as the megablock trace gives it (MSI)
 * and, when asked for, as single-address identification gives it (SAI, null otherwise).
 */
public class CoverageResults {

    public final String programName;
    public final Double saiCoverage;
    public final double msiCoverage;

    public CoverageResults(String programName, Double saiCoverage, double msiCoverage) {
        this.programName = programName;
        this.saiCoverage = saiCoverage;
        this.msiCoverage = msiCoverage;
    }
}
