/*
 * Checks ElfBinaryParser against ELF images written by TestPrograms. The same two words must come
 * back keyed by address whichever byte order the file uses. Files it cannot use must be refused
 * with a message naming the reason. load takes the path and the expected machine id,
 * loadBinaryData must follow it, and calling loadBinaryData with nothing loaded throws.
 */
package system.file;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.fenlatro.TestPrograms;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class ElfBinaryParserTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * The test ELF puts its text at address 0, so these words land at addresses 0 and 4.
     */
    private static final List<Integer> WORDS = List.of(0x2060FFFB, 0xB8000000);

    /**
     * Keeps the order the parser needs, load before loadBinaryData; an exception from either step
     * reaches the caller.
     */
    private ElfBinaryParser parse(File elf, int gccId) throws ElfBinaryParserException {
        ElfBinaryParser parser = new ElfBinaryParser();
        parser.load(elf.getPath(), gccId);
        parser.loadBinaryData();
        return parser;
    }

    @Test
    public void bothByteOrdersGiveTheSameWords() throws Exception {
        for (ByteOrder order : new ByteOrder[] { ByteOrder.BIG_ENDIAN, ByteOrder.LITTLE_ENDIAN }) {
            File elf = TestPrograms.writeElf(tmp.newFile(), WORDS, order, TestPrograms.MACHINE);
            ElfBinaryParser parser = parse(elf, TestPrograms.MACHINE);
            // The order name is the failure message, so a failure shows which byte order broke;
            // the keys must be Long, hence 0L and 4L.
            assertEquals(order.toString(), Map.of(0L, 0x2060FFFB, 4L, 0xB8000000), parser.getBinaryData());
        }
    }

    @Test
    public void refusesWhatItCannotRead() throws Exception {
        // A well-formed file whose machine field differs, so only the machine check can reject it;
        // the message prints the id as lowercase hex.
        File other = TestPrograms.writeElf(tmp.newFile(), WORDS, ByteOrder.BIG_ENDIAN, 0x3E);
        File text = tmp.newFile();
        // The text is longer than 52 bytes, so the refusal comes from the magic check rather than
        // from a short file.
        Files.writeString(text.toPath(), "not an elf file, but long enough to hold an ELF header of 52 bytes");
        File truncated = tmp.newFile();
        byte[] bytes = Files.readAllBytes(TestPrograms.writeElf(tmp.newFile(), WORDS).toPath());
        // With two words the section headers start at (109 + 3) & ~3 = 112, so cutting the file to
        // 100 bytes keeps both headers but loses the section headers they point to.
        Files.write(truncated.toPath(), java.util.Arrays.copyOf(bytes, 100));
        Object[][] cases = { { other, "machine 0x3e" }, { text, "not an ELF" }, { truncated, "outside the file" },
                { new File(tmp.getRoot(), "missing.elf"), "Could not read" } };
        // Each case pairs a file with text its message must contain; the missing file checks the
        // read failure.
        for (Object[] c : cases) {
            try {
                parse((File) c[0], TestPrograms.MACHINE);
                // fail throws an AssertionError, which the catch below does not take, so an
                // accepted file fails the test.
                fail("accepted " + c[1]);
            } catch (ElfBinaryParserException e) {
                assertTrue(e.getMessage(), e.getMessage().contains((String) c[1]));
            }
        }
    }

    @Test(expected = ElfBinaryParserException.class)
    public void binaryDataNeedsALoadedFile() throws Exception {
        // A fresh parser has no file, so loadBinaryData alone must throw.
        new ElfBinaryParser().loadBinaryData();
    }
}
