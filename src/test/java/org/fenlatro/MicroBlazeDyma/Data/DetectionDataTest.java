/*
 * Runs the two-loop fixture through identification and builds DetectionData from the
 * identification results and megablock dispenser. It checks the per-megablock lists and then the
 * first CSV row produced from that data.
 */
package org.fenlatro.MicroBlazeDyma.Data;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;
import java.util.Map;

import org.fenlatro.MicroBlazeDyma.RunFixtures;
import org.fenlatro.MicroBlazeDyma.Data.Detection.DetectionData;
import org.fenlatro.MicroBlazeDyma.Data.Detection.DetectionDataCsv;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.up.fe.specs.util.utilities.AverageType;

public class DetectionDataTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void csvRowOfAnIdentificationRun() {
        RunFixtures.Run run = RunFixtures.run(tmp.getRoot(), "loops", RunFixtures.TWO_LOOPS, null);
        DetectionData data = new DetectionData(run.idResults, run.dispenser, null);

        // Only completed iterations are counted, 9 and 7, matching the COVERAGE numerator.
        assertEquals(Arrays.asList(9, 7), data.iterationsPerCall);
        assertEquals(Arrays.asList(5, 5), data.cpuInstructionsPerIt);
        assertEquals(Map.of("loops-1", 4, "loops-2", 4), data.operationsPerMegablock);

        DetectionDataCsv csv = new DetectionDataCsv(AverageType.ARITHMETIC_MEAN);
        csv.addData("loops", data);
        String row = csv.getCsv().split("\n")[1];
        // The coverage column is matched against the field itself, and its numeric value is
        // checked on the next line.
        assertEquals("loops," + data.totalCoverage + ",2,2,2,2,8.0,4.0", row);
        // (9 + 7) × 7 = 112 cycles out of 131.
        assertEquals(COVERAGE, data.totalCoverage, 1e-9);
    }

    /** The 9 and 7 completed iterations of 7 cycles over the run's 131 cycles. */
    private static final double COVERAGE = (9 + 7) * 7 / 131.0;
}
