/*
 * Formats simulator state as text: memory ranges one word per line with its disassembly, and the
 * values of MicroBlaze registers. dumpOpbMemory narrows the OPB bounds from long to int and warns
 * through isLongInsideInt when that loses information, then hands them to dumpMemory.
 * dumpRegisters filters registers through Fw3spUtils before reading them.
 */
package org.fenlatro.DToolPlus.Utilities;

import org.fenlatro.DToolPlus.Processors.Fw3spUtils;
import org.fenlatro.MicroBlaze.legacy.MbRegister;

import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.SpecsStrings;
import pt.up.fe.specs.util.asm.processor.RegisterId;

import system.SysteM;
import system.Util;
import system.cpu.CPU32;
import system.memory.Memory;
import system.memory.MemoryException;

public class Dumper {

    private static String dumpMemory(SysteM system, int startAddress, int endAddress) {

	Memory memory = system.getMemoryClass();
	// The length of 2147483647 is 10, and adding 1 gives 11 columns, wide enough for the sign of
	// -2147483648, so all decimal words align.
	int maxIntegerLength = Integer.toString(Integer.MAX_VALUE).length() + 1;

	StringBuilder builder = new StringBuilder();

	// Both bounds are inclusive and the step is one 4-byte word, so 0x0 to 0x8 prints three lines.
	for (int address = startAddress; (address <= endAddress); address += 4) {

	    // Get memory content for the specified address
	    String memContentString = null;
	    String inst = null;

	    try {
		int memContent = memory.getMemoryWord(address);
		memContentString = Integer.toString(memContent);
		inst = system.getCPUClass().getInstructionSetArchitectureClass().toString(memContent);

	    } catch (MemoryException ex) {
		// A failed read still produces a line, showing (error) with no instruction part.
		SpecsLogs.getLogger().warning("Memory exception:" + ex.getMessage());
		memContentString = "(error)";
		inst = "";
	    }

	    // Pad memContentString with spaces on the left
	    memContentString = SpecsStrings.padLeft(memContentString, maxIntegerLength);

	    // Append address and content
	    builder.append("0x");
	    builder.append(Util.toHexString(address, 8));
	    builder.append("  ");
	    builder.append(memContentString);

	    // Append instruction
	    if (!inst.equals("")) {
		builder.append(" (");
		builder.append(inst);
		builder.append(")");
	    }
	    // Append new line
	    builder.append("\n");
	}

	return builder.toString();
    }

    public static String dumpLmbMemory(SysteM system) throws MemoryException {
	Memory memory = system.getMemoryClass();
	return memory.toString(system);
    }

    public static String dumpOpbMemory(SysteM system) throws MemoryException {
	Memory memory = system.getMemoryClass();

	if (!isLongInsideInt(memory.getOPB_end())) {

	    String warning = "(2) Difference between long (" + memory.getOPB_end() + ") and int ("
		    + (int) memory.getOPB_end() + ")";
	    SpecsLogs.msgWarn(warning);
	}

	// Casts even after the warning, so a bound such as 2147483648 becomes -2147483648.
	int opbBegin = (int) memory.getOPB_begin();
	int opbEnd = (int) memory.getOPB_end();

	StringBuilder builder = new StringBuilder();

	builder.append("OPB Memory:\n");
	builder.append(dumpMemory(system, opbBegin, opbEnd));

	return builder.toString();
    }

    /**
     * Round-trips through int: 100 survives, while 4294967296 becomes 0 and fails the comparison.
     */
    public static boolean isLongInsideInt(long number) {
	int test = (int) number;

	boolean same = ((test) == number);

	if (same) {
	    return true;
	}

	return false;
    }

    public static String dumpRegisters(CPU32 cpu) {

	StringBuilder builder = new StringBuilder();

	for (RegisterId regId : cpu.getRegisterIds()) {
	    // The first non-MicroBlaze register aborts the whole dump with an empty string, discarding
	    // lines already built.
	    if (!MbRegister.class.isInstance(regId)) {
		SpecsLogs.getLogger().warning("Currently only supports dumping of MicroBlaze registers");
		return "";
	    }

	    MbRegister mbRegId = (MbRegister) regId;

	    // The isDefined filter lets getRegisterIndex find an index for each register read below.
	    if (!Fw3spUtils.isDefined(mbRegId)) {
		continue;
	    }

	    builder.append(regId.getName());
	    builder.append(" = ");
	    builder.append(cpu.getRegister(Fw3spUtils.getRegisterIndex(mbRegId)));
	    builder.append("\n");
	}

	return builder.toString();
    }
}
