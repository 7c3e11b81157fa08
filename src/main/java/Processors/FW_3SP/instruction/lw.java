/*
 * Word load: after the latency delay, rD receives the word at rA + rB. The sum goes to getWord
 * unadjusted, so alignment is judged by the memory's UNALIGNED status, which records ESR and EAR
 * and returns 14. BUSY returns 12 without resetting cycles, so the retry skips the delay.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;
import system.memory.MBMemory;

public class lw extends Instruction {

	private final MBCPU cpu;
	private final MBMemory memory;

	private final int pc;

	// decode
	private final int rD;
	private final int rA;
	private final int rB;

	private final int latency;

	// execute
	private int cycles;

	public lw(MBMemory memory, MBCPU cpu, int address, int rD, int rA, int rB, int latency) {
		this.cycles = 1;
		this.cpu = cpu;
		this.memory = memory;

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
		}

		int aux_a = cpu.getGeneral(rA);
		int aux_b = cpu.getGeneral(rB);
		int address = aux_a + aux_b;

		int status = memory.getWord(address);
		switch (status) {
		case MBMemory.BUSY:
			return 12;

		case MBMemory.DONE:
			int data = memory.getData();
			cpu.putGeneral(rD, data);
			cycles = 1;
			return 1;

		case MBMemory.BUS_ERROR:
			cpu.putEAR(address);
			cycles = 1;
			return 13;

		case MBMemory.UNALIGNED:
			// ESR holds rD from bit 5 up plus the 0x800 bit; rD = 3 gives 0x860.
			int esr = 0x800 | (rD << 5);
			cpu.putESR(esr);
			cpu.putEAR(address);
			cycles = 1;
			return 14;
		}

		return 1;
	}

	@Override
	public final int getPC() {
		return this.pc;
	}

	@Override
	public String toString() {
		return "lw";
	}

}
