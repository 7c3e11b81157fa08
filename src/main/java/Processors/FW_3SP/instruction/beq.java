/*
 * Branch to pc plus rB when rA is zero. Stage tests rA on every call: when it is zero it waits
 * cond_latency calls, writes the target to the PC and returns 4; otherwise it waits latency calls
 * and returns 1 without touching the PC.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class beq extends Instruction {
	
	private MBCPU cpu;
	private int pc;
	
	private int rA;
	private int rB;
	private int cond_latency;
	private int latency;
	private int cycles = 1;
	
	public beq(MBCPU cpu, int address, int rA, int rB, int latency, int cond_latency) {
		this.cpu = cpu;
		this.pc = address;
		this.rA = rA;
		this.rB = rB;
		this.latency = latency;
		this.cond_latency = cond_latency;
	}
	
	
	@Override
	public final int Stage(int stage) {
		// TAKEN
		if (cpu.getGeneral(rA) == 0) { // ¿Datos compartidos = errores (no atómico)?
			if (cycles < cond_latency) {
				cycles++;
				return 5;
			}
			cycles = 1;
			int aux_b, aux_a;
			aux_b = cpu.getGeneral(rB);
			// The target is relative to this instruction's address, e.g. pc 0x100 with rB = 16
			// gives 0x110.
			aux_a = pc + aux_b;
			cpu.putPC(aux_a);
			return 4;
		}
		// PC+4 -> Not TAKEN
		
		if (cycles < latency) {
			cycles++;
			return 5;
		}
		cycles = 1;
		
		return 1;
	}
	
	
	@Override
	public final int getPC() {
		return this.pc;
	}
	
	
	@Override
	public String toString() {
		return "beq";
	}
}
