/*
 * Immediate prefix: after the latency delay it raises the CPU's IMM flag and stores the value
 * moved into the upper 16 bits, both held by the CPU.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class imm extends Instruction {

	private MBCPU cpu;

	private int pc;

	// decode
	private int imm;

	private int latency;

	// execute
	private int cycles;

	/**
	 * Creates the functional model for the instruction
	 * 
	 * @param cpu
	 * @param value
	 */
	public imm(MBCPU cpu, int address, int value, int latency) {
		this.cycles = 1;
		this.cpu = cpu;

		this.pc = address;

		this.imm = value;
		this.latency = latency;
	}

	@Override
	public final int Stage(int stage) {

		// Simulate delay
		if (cycles < latency) {
			cycles++;
			return 5;
		} else {
			cycles = 1;
		}

		cpu.setIMMFlag(true);
		// A value of 0x1234 becomes 0x12340000; the shifted result is written back into the field
		// before being stored.
		imm=imm<<16;
		cpu.putIMM(imm);

		return 1;
	}

	@Override
	public final int getPC() {
		return this.pc;
	}

	@Override
	public String toString() {
		return "imm";
	}

}
