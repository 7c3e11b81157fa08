/*
 * AND NOT with an immediate: after the latency wait, the sign-extended imm is complemented and
 * ANDed with rA, clearing those bits in the value stored to rD.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class andni extends Instruction {
	
	private MBCPU cpu;
	private int pc;
	
	private int rD;
	private int rA;
	private int imm;
	private int latency;
	private int cycles = 1;
	
	public andni (MBCPU cpu, int address, int rD, int rA, int imm, int latency) {
		this.cpu = cpu;
		this.pc = address;
		this.rD = rD;
		this.rA = rA;
		this.imm = imm;
		this.latency = latency;
	}
	
	
	@Override
	public final int Stage(int stage) {
		if (cycles < latency) {
			cycles++;
			return 5;
		}
		cycles = 1;
		int aux_a, aux_b;
		aux_a = cpu.getGeneral(rA);
		// Extension comes before the complement, so a positive imm clears only its own low bits
		// and rA's upper bits survive.
		imm = cpu.signExtendedIMM(imm);
		aux_b = aux_a & ~imm;
		cpu.putGeneral(rD, aux_b);

		return 1;
	}
	
	
	@Override
	public final int getPC() {
		return this.pc;
	}
	
	
	@Override
	public String toString() {
		return "andni";
	}
}
