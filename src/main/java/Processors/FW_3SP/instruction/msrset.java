/*
 * Sets MSR bits: after the latency delay rD receives the old MSR, then the MSR is ORed with imm_14
 * and written back.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class msrset extends Instruction {

	private MBCPU cpu;

	private int pc;

	// decode
	private int rD;

	private int imm_14;

	private int latency;

	// execute
	private int cycles;

	/**
	 * Creates the functional model for the instruction
	 * 
	 * @param cpu
	 */
	public msrset(MBCPU cpu, int address, int rD, int imm_14, int latency) {
		this.cycles = 1;
		this.cpu = cpu;

		this.pc = address;

		this.rD = rD;
		this.imm_14 = imm_14;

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

		int msr = cpu.getMSR();
		// rD is written before the OR, so MSR 0x2 with imm_14 0x80 leaves rD = 0x2 and MSR = 0x82.
		cpu.putGeneral(rD, msr);
		msr = msr | imm_14;
		cpu.putMSR(msr);
		// The carry is then read from the updated MSR and stored again through setMSRCarry.
		int carry = cpu.getMSRCarry();
		cpu.setMSRCarry(carry);

		return 1;
	}

	@Override
	public final int getPC() {
		return this.pc;
	}

	@Override
	public String toString() {
		return "msrset";
	}

}
