/*
 * Converts the float bits in rA to a signed integer in rD once Stage has waited latency calls.
 */
package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class fint extends Instruction {

	private MBCPU cpu;
	private int pc;
	private int rD;
	private int rA;
	private int latency;
	private int cycles = 1;
		
	
	public fint(MBCPU cpu, int address, int rD, int rA, int rB, int latency){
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
		
		float floatValue = Float.intBitsToFloat(aux_a);
		
		// Java's cast truncates toward zero and saturates: 2.7 gives 2, -2.7 gives -2, NaN gives 0
		// and 1e10 gives Integer.MAX_VALUE.
		int aux_c = (int) floatValue;

		this.cpu.putGeneral(this.rD, aux_c);
		
		return 1;
	}
	
	@Override
	public final int getPC() {
		return this.pc;
	}
	
	@Override
	public String toString(){
		return new String("fint");
	}
}
