/*
 * Register add with carry in that keeps the carry: rA plus rB plus the current MSR carry goes to
 * rD, and the MSR is only read, never written.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class addkc extends Instruction {
	
	private MBCPU cpu;
	private int pc;
	
	private int rD;
	private int rA;
	private int rB;
	private int latency;
	private int cycles = 1;
	
	public addkc (MBCPU cpu, int address, int rD, int rA, int rB, int latency) {
		this.cpu = cpu;
		this.pc = address;
		this.rD = rD;
		this.rA = rA;
		this.rB = rB;
		this.latency = latency;
	}
	
	
	@Override
	public final int Stage(int stage) {
		if (cycles < latency) {
			cycles++;
			return 5;
		}
		cycles = 1;
		int aux_a, aux_b, aux_c;
		aux_a = cpu.getGeneral(rA);
		aux_b = cpu.getGeneral(rB);
		// With a carry value of 1, rA = 5 and rB = 7 store 13 in rD.
		int carry = cpu.getMSRCarry(); 
		aux_c = aux_a + aux_b + carry;
		cpu.putGeneral(rD, aux_c);

		return 1;
	}
	
	
	@Override
	public final int getPC() {
		return this.pc;
	}
	
	
	@Override
	public String toString() {
		return "addkc";
	}
}
