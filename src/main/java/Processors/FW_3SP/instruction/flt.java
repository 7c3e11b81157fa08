/*
 * Converts the signed integer in rA to a float and stores its bit pattern in rD once Stage has
 * waited latency calls.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class flt extends Instruction {

	private MBCPU cpu;
	private int pc;
	private int rD;
	private int rA;
	private int latency;
	private int cycles = 1;
		
	
	public flt(MBCPU cpu, int address, int rD, int rA, int rB, int latency){
		this.cpu = cpu;
		this.pc = address;
		this.rD = rD;
		this.rA = rA;
		this.latency = latency;
	}

	@Override
	public final int Stage(int stage) {
		
		if(this.cycles < this.latency){
			this.cycles++;
			return 5;
		}
		this.cycles = 1;

		int aux_a = this.cpu.getGeneral(this.rA);
		
		// The widening rounds to nearest above 2^24, so 16777217 becomes 16777216.0, while -5
		// becomes -5.0, stored as 0xC0A00000.
		float floatValue = aux_a;
		
		int aux_c = Float.floatToIntBits(floatValue);

		this.cpu.putGeneral(this.rD, aux_c);
		
		return 1;
	}
	
	@Override
	public final int getPC() {
		return this.pc;
	}
	
	@Override
	public String toString(){
		return new String("flt");
	}
}
