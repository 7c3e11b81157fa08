/*
 * Builds a map from memory address to word value in one of two ways: by handing an ELF file to
 * ElfBinaryParser, or by parsing the text of an objdump listing. load logs a warning and returns
 * null when the parser throws. loadObjdump walks the listing line by line and treats lines that
 * start with a digit as section markers. It passes other non-letter lines to addLine, which turns
 * an address and a value into one map entry.
 */
package org.fenlatro.DToolPlus.Elf;

import java.io.File;
import java.util.Map;

import pt.up.fe.specs.util.SpecsBits;
import pt.up.fe.specs.util.SpecsFactory;
import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.SpecsStrings;
import pt.up.fe.specs.util.utilities.StringLines;

import system.file.ElfBinaryParser;
import system.file.ElfBinaryParserException;

public class ElfLoader {

    public static Map<Long, Integer> load(File elfFile) {

        // The parser's calls must run in this order: load with the id from getGccId, then
        // loadBinaryData, then getBinaryData.
        int gccId = getGccId();
        var elfBinaryParser = new ElfBinaryParser();
        try {
            elfBinaryParser.load(elfFile.getPath(), gccId);

            elfBinaryParser.loadBinaryData();
            return elfBinaryParser.getBinaryData();

        } catch (ElfBinaryParserException ex) {

            SpecsLogs.msgWarn("Could not load elf file '" + elfFile + "':" + ex.getMessage(), ex);
            // Callers get null rather than an exception, so they must check the result before
            // using the map.
            return null;
        }

    }

    public static int getGccId() {
        return Integer.parseInt("baab", 16);
    }

    /**
     * Needs at least four bytes. It prints the bits of bytes 3 down to 0, then reads those same
     * four bytes as an unsigned int in both byte orders, so the two orders can be compared by
     * hand.
     */
    public static void testBytesMethods(byte[] elfBytes) {

        System.out.println("Little Endian:");
        for (int i = 3; i >= 0; i--) {
            System.out.println(SpecsBits.padBinaryString(Integer.toBinaryString(elfBytes[i]), 8));
        }

        System.out.println("LittleEndian:" + SpecsBits.readUnsignedInteger(elfBytes, 0, true));
        System.out.println("BigEndian:" + SpecsBits.readUnsignedInteger(elfBytes, 0, false));
    }

    public static Map<Long, Integer> loadObjdump(String objdump) {

        Map<Long, Integer> memory = SpecsFactory.newHashMap();

        // Stays null until the first section line is seen, so that first marker is only recorded
        // and never compared.
        Integer currentSection = null;
        for (String line : StringLines.newInstance(objdump)) {

            // Skip empty lines
            if (line.isEmpty()) {
                continue;
            }

            // Skip letter lines
            if (Character.isLetter(line.charAt(0))) {
                continue;
            }

            // Check if new section
            if (Character.isDigit(line.charAt(0))) {

                String[] sectionLine = line.split(" ");
                int sectionNumber = Integer.parseInt(sectionLine[0], 16);
                if (currentSection == null) {
                    currentSection = sectionNumber;
                    continue;
                }

                // section number went back, we are done
                if (currentSection > sectionNumber) {
                    return memory;
                }

                currentSection = sectionNumber;
                continue;
            }

            // Handle regular data
            addLine(line, memory);
        }

        return memory;
    }

    /**
     * The first whitespace token, minus its last character, is the hex address, and the second
     * token is the hex value. For example, "10:\tabcd" gives key 0x10 and value 0xabcd. A line
     * whose address does not parse adds nothing. A missing or unparsable value is stored as 0.
     */
    private static void addLine(String line, Map<Long, Integer> memory) {

        line = line.trim();

        // data format -> address:\tvalueString

        String[] parts = line.split("\\s+");

        if (parts.length < 1) {
            return;
        }

        String keyString = parts[0];
        // remove the trailing ':'
        keyString = keyString.substring(0, keyString.length() - 1);

        String valueString = "";
        if (parts.length > 1) {
            valueString = parts[1];
        }

        Long key = SpecsStrings.parseLong(keyString, 16);
        if (key == null) {
            return;
        }

        Long value = SpecsStrings.parseLong(valueString, 16);
        if (value == null) {
            value = 0L;
        }

        // intValue keeps only the low 32 bits of the parsed value.
        memory.put(key, value.intValue());
    }

}
