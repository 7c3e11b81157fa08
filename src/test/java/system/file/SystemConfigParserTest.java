/*
 * Checks SystemConfigParser on a configuration generated by MbConfigFile and on broken variants of
 * the bundled file. The first test fills the template with an LMB size and an OPB base, copies the
 * result into a temporary folder and reads back the frequency, endianness, memory ranges, UART
 * registers and instruction latencies. The second writes each broken variant to its own file and
 * requires a SystemConfigParserException whose message names the fault, with the latency table
 * still empty afterwards.
 */
package system.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import org.fenlatro.DToolPlus.guihelper.MbConfigFile;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.up.fe.specs.util.SpecsIo;
import system.cpu.Endianness;

public class SystemConfigParserTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void readsTheFilledTemplateWithoutItsDtd() throws Exception {
        // MbConfigFile writes into the working directory; the copy read here has no DTD beside it
        File config = folder.newFile("systemconfig.xml");
        // createConfig returns the path of the file it wrote; the finally rewrites the defaults
        // even when the copy fails, so later tests see the bundled file.
        try {
            String written = MbConfigFile.createConfig(true, 0x10000, 0x90008000);
            Files.copy(new File(written).toPath(), config.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } finally {
            // the defaults give back the bundled file
            MbConfigFile.createConfig(true, null, null);
        }

        SystemConfigParser parser = new SystemConfigParser();
        parser.load(config.getPath());
        assertEquals(100e6f, parser.getFrequency(), 0f);
        assertEquals(Endianness.BIG_ENDIAN, parser.getEndianness());
        assertEquals(0x10000, parser.getLMB_size());
        // The OPB end is the address of the last UART register: base 0x90008000 plus 0x10.
        assertEquals(0x90008010L, parser.getOPB_end());
        SystemConfigParser.DeviceConfig uart = parser.getOPBDevices().get(0);
        assertEquals("uart", uart.getType());
        // In decimal: 0x90008000, then +4, +8 and +0x10; comparing the strings also fixes the
        // order in which the map lists them.
        assertEquals("{RX=2415951872, TX=2415951876, STATUS=2415951880, CONTROL=2415951888}",
                uart.getRegisters().toString());
        // idiv has a plain latency of 34, beq a conditional latency of 3, and add has no
        // conditional entry at all.
        assertEquals(Integer.valueOf(34), parser.getCPU_inst_latency().get("idiv"));
        assertEquals(Integer.valueOf(3), parser.getCPU_inst_cond_latency().get("beq"));
        assertTrue(!parser.getCPU_inst_cond_latency().containsKey("add"));
    }

    @Test
    public void badFilesAreRejected() throws Exception {
        String good = SpecsIo.getResource("Configuration Files/systemconfig.xml");
        // Each case is broken text and a fragment its message must contain: cut-off XML, a missing
        // attribute, a ten-digit hex size, a non-numeric latency, an unknown endianness, and a
        // memory section with an unknown element and every <lmb> removed.
        String[][] bad = { { "<system><cpu", "Could not read" },
                { good.replace("frequency=\"100000000\"", ""), "no attribute 'frequency'" },
                { good.replace("size=\"8fffffff\"", "size=\"8fffffffff\""), "32-bit hexadecimal" },
                { good.replace("latency=\"34\"", "latency=\"x\""), "not a number" },
                { good.replace("endianness=\"big\"", "endianness=\"middle\""), "Unknown endianness" },
                { good.replace("<memory>", "<memory><x/>").replaceAll("<lmb[^>]*>", ""), "has no <lmb>" } };
        for (String[] c : bad) {
            File file = folder.newFile();
            SpecsIo.write(file, c[0]);
            assertRejected(file.getPath(), c[1]);
        }
        // A path that does not exist must fail with "not found" rather than a parse error.
        assertRejected(new File(folder.getRoot(), "missing.xml").getPath(), "not found");
    }

    private static void assertRejected(String path, String message) {
        SystemConfigParser parser = new SystemConfigParser();
        try {
            parser.load(path);
            fail(message);
        } catch (SystemConfigParserException e) {
            assertTrue(e.getMessage(), e.getMessage().contains(message));
        }
        // A fresh parser is used each time, so an empty table shows that the rejected load left no
        // partly read latencies behind.
        assertTrue(parser.getCPU_inst_latency().isEmpty());
    }
}
