/*
 * Writes a two-loop program as an ELF file in a temporary folder and runs megablock coverage on it
 * with default setup, once per identification type. The results are compared with the cycle counts
 * worked out in the constants at the end.
 */
package org.fenlatro.MicroBlazeDyma.Coverage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.io.File;

import org.fenlatro.TestPrograms;
import org.fenlatro.MicroBlazeDyma.RunFixtures;
import org.fenlatro.MicroBlazeDyma.Coverage.Megablock.MegablockCoverage;
import org.fenlatro.MicroBlazeDyma.Coverage.Megablock.MegablockCoverageSetup;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;

public class MegablockCoverageTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void coverageOfTheLoopsOfAProgram() throws Exception {
        // TemporaryFolder deletes the file after the test.
        File elf = TestPrograms.writeElf(tmp.newFile("loops.elf"), RunFixtures.TWO_LOOPS);
        MegablockCoverage coverage = new MegablockCoverage(
                MegablockCoverageSetup.newData(SetupData.create(SetupDefinition.create(MegablockCoverageSetup.class))),
                new CoverageCommonData(RunFixtures.simulatorData()));

        CoverageResults sai = coverage.execute(elf, IdentificationType.Sai);
        // The program name is the file name without ".elf".
        assertEquals("loops", sai.programName);
        assertEquals(MSI, sai.msiCoverage, 1e-9);
        assertEquals(SAI, sai.saiCoverage, 1e-9);

        CoverageResults msi = coverage.execute(elf, IdentificationType.Msi);
        assertEquals(MSI, msi.msiCoverage, 1e-9);
        // An Msi run fills only msiCoverage and leaves saiCoverage null.
        assertNull(msi.saiCoverage);
    }

    // 7 cycles per iteration (the jump back takes 3); the loops leave after 5 cycles of their 10th and 8th
    // iterations, which only the trace counts; 131 cycles in all
    private static final double MSI = (10 * 7 - 2 + 8 * 7 - 2) / 131.0;
    /**
     * SAI counts only completed iterations, (63 + 49) / 131 = 112 / 131, while MSI also counts the
     * partial ones, (68 + 54) / 131 = 122 / 131.
     */
    private static final double SAI = (9 * 7 + 7 * 7) / 131.0;
}
