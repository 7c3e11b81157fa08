/*
 * Loads one bundled ELF two ways and prints whether the two address-to-value maps are equal. One
 * way copies the resource to a file and runs it through ElfBinaryParser. The other passes the
 * resource string to Entity.load and reads the result with LoadProgram.getBinaryData. Only the
 * second map is printed in full.
 */
package org.fenlatro.DToolPlus.Elf;

import java.util.Map;

import org.fenlatro.ElfParser.Entity;

import pt.up.fe.specs.util.SpecsIo;
import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.SpecsSystem;

import system.LoadProgram;
import system.file.ElfBinaryParser;
import system.file.ElfBinaryParserException;

public class ElfParserTester {

    public static void main(String[] args) throws NumberFormatException, ElfBinaryParserException {

        SpecsSystem.programStandardInit();

        SpecsLogs.setPrintStackTrace(true);

        String elfResource = "elfs/subband_single_ace.elf";

        Entity entity = Entity.load(elfResource);

        var elf_binary_parser = new ElfBinaryParser();

        // The parser's load takes a filesystem path, so the resource is copied out first.
        elf_binary_parser.load(SpecsIo.resourceCopy(elfResource).getPath(), ElfLoader.getGccId());
        elf_binary_parser.loadBinaryData();

        Map<Long, Integer> binary_data = elf_binary_parser.getBinaryData();

        Map<Long, Integer> binary_data_new = LoadProgram.getBinaryData(entity);
        System.out.println("BINARY DATA TEST :" + binary_data_new);

        System.out.println("ARE EQUAL?:" + binary_data.equals(binary_data_new));

    }
}
