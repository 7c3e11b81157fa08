/*
 * Checks ElfLoader, which maps byte addresses of a program to its 32-bit words. The words are read
 * either from an ELF file or from an objdump disassembly listing. ELF files are written by
 * TestPrograms.writeElf. The tests compare both loaders on the same file in both byte orders. They
 * also run ElfParserTester, whose printed report must say its two parsers agree.
 */
package org.fenlatro.DToolPlus.Elf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.ByteOrder;
import java.util.List;
import java.util.Map;

import org.fenlatro.TestPrograms;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.up.fe.specs.util.SpecsSystem;

public class ElfLoaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final List<Integer> WORDS = List.of(0x20600005, 0x2063FFFF, 0xB8000000);

    @Test
    public void loadGivesTheWordsOrNullOnABadFile() throws Exception {
        File elf = TestPrograms.writeElf(tmp.newFile("p.elf"), WORDS);
        // Keys step by 4 from address 0. An empty file makes load return null, not an empty map.
        assertEquals(Map.of(0L, 0x20600005, 4L, 0x2063FFFF, 8L, 0xB8000000), ElfLoader.load(elf));
        assertNull(ElfLoader.load(tmp.newFile("empty.elf")));
    }

    @Test
    public void loadObjdumpRules() {
        // The listing's addresses run 0, 4, 8, c; 'zz' is not hex and 'c:' has no value. The
        // .comment section then restarts at 0, below the last address 0xc, so its word 47434320 is
        // never read.
        String listing = String.join("\n",
                "", "p.elf:     file format elf32-microblaze", "", "Disassembly of section .text:", "",
                "00000000 <_start>:",
                "   0:\t20600005 \taddi\tr3, r0, 5",
                "   4:\tzz",
                "00000008 <loop>:",
                "   8:\tb8000000 \tbri\t0",
                "   c:",
                "Disassembly of section .comment:",
                "00000000 <.comment>:",
                "   0:\t47434320");
        // letter lines skipped, section labels add nothing, non-hex or missing values are 0,
        // a section label going back ends the listing
        assertEquals(Map.of(0L, 0x20600005, 4L, 0, 8L, 0xB8000000, 0xcL, 0), ElfLoader.loadObjdump(listing));
    }

    @Test
    public void objdumpStandInListsWhatTheLoaderLoads() throws Exception {
        // The project's own mb-objdump runs with -D in the ELF's folder and is given the plain
        // file name.
        String objdump = new File("stubs/bin/mb-objdump").getAbsolutePath();
        for (ByteOrder order : new ByteOrder[] { ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN }) {
            // The ELF is written with ElfLoader.getGccId as its machine id, so load accepts it.
            File elf = TestPrograms.writeElf(tmp.newFile(), WORDS, order, ElfLoader.getGccId());
            String out = SpecsSystem.runProcess(List.of(objdump, "-D", elf.getName()), elf.getParentFile(), true, false)
                    .getStdOut();
            assertEquals(order.toString(), ElfLoader.load(elf), ElfLoader.loadObjdump(out));
        }
    }

    @Test
    public void elfParserTesterFindsBothParsersEqual() throws Exception {
        // System.out is swapped for a buffer to capture the report. The finally block puts it back
        // even if main throws, so later output is not lost.
        PrintStream out = System.out;
        ByteArrayOutputStream captured = new ByteArrayOutputStream();
        System.setOut(new PrintStream(captured, true));
        try {
            ElfParserTester.main(new String[0]);
        } finally {
            System.setOut(out);
        }
        assertTrue(captured.toString(), captured.toString().contains("ARE EQUAL?:true"));
    }
}
