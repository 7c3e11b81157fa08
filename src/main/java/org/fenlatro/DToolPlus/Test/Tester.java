/*
 * Hand-run entry points that exercise the simulator and the ELF parser; main runs only testElf.
 * testElfBusReaderRun steps a simulator wrapper and prints each disassembled instruction. testElf
 * loads an ELF file and prints its size and header. testBinary prints the value of a parsed binary
 * string.
 */
package org.fenlatro.DToolPlus.Test;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.fenlatro.DToolPlus.DToolUtils;
import org.fenlatro.DToolPlus.Utilities.EasySystem;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorSetup;

import system.file.ElfBinaryParser;
import system.file.ElfBinaryParserException;

/**
 * Class meant for testing functions
 */
public class Tester {
    public static void main(String[] args) {
	testElf();
    }

    public static void testElfBusReaderRun() {
	String filename = "minver-O0.elf";
	File file = new File(filename);
	String systemConfig = "./Configuration Files/systemconfig.xml";

	MbSimulatorData systemData = MbSimulatorSetup.newSystemDataDefault();
	EasySystem busReader = new EasySystem(DToolUtils.newSysteM(systemConfig, file.getAbsolutePath(), systemData));

	// The first step loads an instruction so the loop test has a value; step sets it to null once
	// the CPU status leaves 1, which ends the loop.
	busReader.step();
	String instruction;
	while ((instruction = busReader.getInstruction()) != null) {
	    System.out.println(instruction);
	    busReader.step();
	}
    }

    public static void testElf() {
	String elfFile = "E:/temp/coins/a.out";
	int gcc_id = Integer.parseInt("baab", 16);

	ElfBinaryParser elf_binary_parser = new ElfBinaryParser();

	try {
	    elf_binary_parser.load(elfFile, gcc_id);
	    elf_binary_parser.loadBinaryData();

	    Map<Long, Integer> binaryData = elf_binary_parser.getBinaryData();
	    List<Long> keys = new ArrayList<>(binaryData.keySet());
	    Collections.sort(keys);

	    // Show size
	    elf_binary_parser.showSize();

	    // Show header
	    elf_binary_parser.showHeader();
	} catch (ElfBinaryParserException ex) {
	    // Parser failures are logged at SEVERE and the method then returns normally.
	    Logger.getLogger(Tester.class.getName()).log(Level.SEVERE, null, ex);
	}
    }

    public static void testBinary() {
	String binary16bit = "1111011101101000";

	// Prepending 15 ones yields 31 digits, so parseInt returns a non-negative int; a 32nd leading
	// 1 would exceed the int range and throw NumberFormatException.
	for (int i = 0; i < 15; i++) {
	    binary16bit = "1" + binary16bit;
	}

	System.out.println(Integer.parseInt(binary16bit, 2));
    }

}
