/*
 * Measures how much of a program's execution falls inside megablocks and returns up to two
 * coverage ratios for that program. execute runs an ElfProcessor over the program to get a
 * megablock trace and computes one ratio from it. Only when single-address identification is
 * requested does it hand that processor's megablock dispenser to SingleAddressIdentification and
 * sum the cycles of completed loop iterations for the second ratio. Both ratios are fractions of
 * total cycles, and the program's base file name labels the result.
 */
package org.fenlatro.MicroBlazeDyma.Coverage.Megablock;

import java.io.File;

import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.MegablockInfo.MegablockInfoData;
import org.fenlatro.MicroBlazeDyma.Coverage.CoverageCalc;
import org.fenlatro.MicroBlazeDyma.Coverage.CoverageCommonData;
import org.fenlatro.MicroBlazeDyma.Coverage.CoverageResults;
import org.fenlatro.MicroBlazeDyma.Coverage.IdentificationType;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.LoopSegment;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai.SingleAddressIdentification;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.ElfProcessor;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.ElfProcessorResults;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

import pt.up.fe.specs.util.SpecsIo;

public class MegablockCoverage implements CoverageCalc {

    private final MegablockCoverageData data;
    private final CoverageCommonData coverageCommonData;

    public MegablockCoverage(MegablockCoverageData data, CoverageCommonData coverageCommonData) {
        this.data = data;
        this.coverageCommonData = coverageCommonData;
    }

    @Override
    public CoverageResults execute(File mbProgram, IdentificationType idType) {
        MegablockInfoData mbInfoData = new MegablockInfoData(
                false,
                false,
                new ConnectionType[0],
                false,
                false,
                null,
                true);
        boolean traceless = false;
        ElfProcessor elfProcessor = new ElfProcessor(
                coverageCommonData.mbSystemData,
                data.mbDetectionData,
                mbInfoData,
                0.0,
                false,
                false,
                false,
                false,
                null,
                traceless);
        ElfProcessorResults results = elfProcessor.processFile(mbProgram);

        // Trace-based coverage, measured against the total cycles that the processor reported for
        // this run.
        double msiCoverage = results.megablockTrace.getTotalMegablockCoverage(results.totalCycles);

        // Stays null for any identification type other than Sai, so CoverageResults then receives
        // no SAI value.
        Double saiCoverage = null;
        if (idType == IdentificationType.Sai) {
            // The dispenser is taken from the processor after processFile has already run on this
            // same file.
            MegablockDispenser dispenser = elfProcessor.getMegablockDispenser();
            IdentificationResults idResults = new SingleAddressIdentification(coverageCommonData.mbSystemData)
                    .process(mbProgram, dispenser);

            long megablockCycles = 0;
            for (LoopSegment seg : idResults.loopSegments) {
                megablockCycles += seg.completedIterationsCycles;
            }
            // This is the fraction of cycles spent in completed iterations; for example, 250 of
            // 1000 cycles gives 0.25. The casts avoid integer division, and zero total cycles
            // yields NaN or infinity rather than an exception.
            saiCoverage = (double) megablockCycles / (double) idResults.totalCycles;
        }

        // Drops the extension, so a file named fir.elf is reported as fir.
        String programName = SpecsIo.removeExtension(mbProgram.getName());
        return new CoverageResults(
                programName,
                saiCoverage,
                msiCoverage);
    }

}
