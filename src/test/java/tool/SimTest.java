/*
 * Runs the Sim command-line entry point with its output captured and checks what it prints. A
 * program that writes two characters to the configured device and stops at a branch to itself must
 * report OK, seven instructions and each result line. Missing, absent or non-ELF arguments must
 * print a warning and no results.
 */
package tool;

import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;

import org.fenlatro.TestPrograms;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class SimTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * System.out is swapped for a buffer around Sim.main and restored in finally, so a run that
     * throws does not leave output redirected.
     */
    private static String run(String... args) {
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            Sim.main(args);
        } finally {
            System.setOut(out);
        }
        return captured.toString();
    }

    @Test
    public void runsAProgramAndPrintsTheResults() throws Exception {
        File elf = TestPrograms.writeElf(tmp.newFile(), "imm 0x9000", "addi r5, r0, 0x4104", "addi r6, r0, 79",
                "swi r6, r5, 0", "addi r6, r0, 75", "swi r6, r5, 0", "bri 0");
        String out = run(TestPrograms.systemConfig(), elf.getPath());
        assertTrue(out, out.contains("OK"));
        // (?s) lets .* cross newlines, so the pattern finds the line anywhere; 7 means the run
        // ends at the first execution of bri 0.
        assertTrue(out, out.matches("(?s).*instructions: +7\n.*"));
        for (String line : new String[] { "cycles      :", "cpi         :", "<frequency> :        100.0MHz",
                "simulation  :", "real        :", "ratio       :" }) {
            assertTrue(line, out.contains(line));
        }
    }

    @Test
    public void missingOrUnreadableArgumentsGetAWarning() throws Exception {
        File text = tmp.newFile();
        // No arguments, only the configuration, a missing configuration, and a good configuration
        // with an empty file in place of an ELF.
        String[][] cases = { {}, { TestPrograms.systemConfig() }, { "missing.xml", text.getPath() },
                { TestPrograms.systemConfig(), text.getPath() } };
        for (String[] args : cases) {
            String out = run(args);
            assertTrue(out, out.contains(" !Warning: ") && !out.contains("Results"));
        }
    }
}
