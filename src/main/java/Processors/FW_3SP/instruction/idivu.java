/*
 * Unsigned integer divide: same delay and zero-divisor handling as the signed form, but both
 * registers are read as unsigned 32-bit values.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class idivu extends Instruction {

	private MBCPU cpu;

	private int pc;

	// decode
	private int rD;

	private int rA;

	private int rB;

	private int latency;

	// execute
	private int cycles;

	/**
	 * Creates the functional model for the instruction
	 * 
	 * @param cpu
	 */
	public idivu(MBCPU cpu, int address, int rD, int rA, int rB, int latency) {
		this.cycles = 1;
		this.cpu = cpu;

		this.pc = address;

		this.rD = rD;
		this.rA = rA;
		this.rB = rB;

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

		int aux_a = cpu.getGeneral(rA);

		if (aux_a == 0) {
			cpu.putGeneral(rD, 0);
			int msr=cpu.getMSR();
			msr=msr|0x40;
			cpu.putMSR(msr);
			return 7;
		}

		int aux_b = cpu.getGeneral(rB);

		// Masking each operand into a long drops the sign; rB = 0xFFFFFFFF (-1 as an int) and rA =
		// 2 give 0x7FFFFFFF, where signed division would give 0.
		int aux_c = (int) ((aux_b & 0xFFFFFFFFL) / (aux_a & 0xFFFFFFFFL));

		cpu.putGeneral(rD, aux_c);

		return 1;
	}

	@Override
	public final int getPC() {
		return this.pc;
	}

	@Override
	public String toString() {
		return "idivu";
	}

}
