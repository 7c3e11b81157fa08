package org.fenlatro;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.fenlatro.DToolPlus.TestUtils;

/**
 * Writes small test programs as ELF32 files: e_machine 0xBAAB, entry 0, the words at address 0 in
 * one loadable .text section (one program header, section headers with a name string table).
 */
public class TestPrograms {

    public static final int MACHINE = 0xBAAB;

    private static final byte[] SHSTRTAB = "\0.text\0.shstrtab\0".getBytes();

    /** The path of the bundled system configuration, "Configuration Files/systemconfig.xml". */
    public static String systemConfig() {
        try {
            return new File(TestPrograms.class.getClassLoader().getResource("Configuration Files/systemconfig.xml")
                    .toURI()).getPath();
        } catch (URISyntaxException e) {
            throw new RuntimeException(e);
        }
    }

    public static File writeElf(File file, String... assemblyLines) {
        List<Integer> words = new ArrayList<>();
        for (String line : assemblyLines) {
            words.add(TestUtils.getEncoder().encode(line));
        }
        return writeElf(file, words);
    }

    public static File writeElf(File file, List<Integer> words) {
        return writeElf(file, words, ByteOrder.BIG_ENDIAN, MACHINE);
    }

    /** The same file in a chosen byte order and machine, for the loader's rules. */
    public static File writeElf(File file, List<Integer> words, ByteOrder order, int machine) {
        int textOffset = 52 + 32;
        int textSize = words.size() * 4;
        int strOffset = textOffset + textSize;
        int shOffset = (strOffset + SHSTRTAB.length + 3) & ~3;
        ByteBuffer b = ByteBuffer.allocate(shOffset + 3 * 40).order(order);

        // ELF header
        b.put(new byte[] { 0x7f, 'E', 'L', 'F', 1, (byte) (order == ByteOrder.BIG_ENDIAN ? 2 : 1), 1 });
        b.position(16);
        b.putShort((short) 2).putShort((short) machine).putInt(1).putInt(0).putInt(52).putInt(shOffset).putInt(0);
        b.putShort((short) 52).putShort((short) 32).putShort((short) 1).putShort((short) 40).putShort((short) 3)
                .putShort((short) 2);
        // program header: PT_LOAD, R+X
        b.putInt(1).putInt(textOffset).putInt(0).putInt(0).putInt(textSize).putInt(textSize).putInt(5).putInt(4);
        // .text
        for (int word : words) {
            b.putInt(word);
        }
        b.put(SHSTRTAB);
        // section headers: null, .text (PROGBITS, ALLOC|EXECINSTR), .shstrtab (STRTAB)
        b.position(shOffset + 40);
        b.putInt(1).putInt(1).putInt(6).putInt(0).putInt(textOffset).putInt(textSize).putInt(0).putInt(0).putInt(4)
                .putInt(0);
        b.putInt(7).putInt(3).putInt(0).putInt(0).putInt(strOffset).putInt(SHSTRTAB.length).putInt(0).putInt(0)
                .putInt(1).putInt(0);
        try {
            Files.write(file.toPath(), b.array());
        } catch (IOException e) {
            throw new RuntimeException("Could not write " + file, e);
        }
        return file;
    }
}
