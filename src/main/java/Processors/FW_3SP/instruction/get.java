/*
 * Models a get instruction with a configurable latency: Stage returns 5 while cycles counts up
 * toward latency, then resets the counter, reads general register rD and returns 1.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class get extends Instruction {

	private MBCPU cpu;

	private int pc;

	// decode
	private int rD;

	private int latency;

	// execute
	private int cycles;

	/**
	 * Creates the functional model for the instruction
	 * 
	 * @param cpu
	 */
	public get(MBCPU cpu, int address, int rD, int FSLx, int latency) {
		this.cycles = 1;
		this.cpu = cpu;

		this.pc = address;

		this.rD = rD;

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

		cpu.getGeneral(rD);

		return 1;
	}

	@Override
	public final int getPC() {
		return this.pc;
	}

	@Override
	public String toString() {
		return "get";
	}

}
