/*
 * Tests the floats in rA and rB for inequality and writes 1 or 0 to rD, after Stage has returned 5
 * on each waiting call until latency calls have passed. Unlike the ordered compares, a quiet NaN
 * leaves the status registers untouched.
 */
package Processors.FW_3SP.instruction;

import org.fenlatro.MicroBlaze.legacy.MbRegister;

import pt.up.fe.specs.util.SpecsBits;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class fcmpne extends Instruction {

	private MBCPU cpu;
	private int pc;
	private int rD;
	private int rA;
	private int rB;
	private int latency;
	private int cycles = 1;
		
	
	public fcmpne(MBCPU cpu, int address, int rD, int rA, int rB, int latency){
		this.cpu = cpu;
		this.pc = address;
		this.rD = rD;
		this.rA = rA;
		this.rB = rB;
		this.latency = latency;
	}

	@Override
	public final int Stage(int stage) {
		
		if(this.cycles < this.latency){
			this.cycles++;
			return 5;
		}
		// Resetting here lets the same instance be stepped through another full latency.
		this.cycles = 1;

		int intA = this.cpu.getGeneral(this.rA);
		int intB = this.cpu.getGeneral(this.rB);

		float auxA = Float.intBitsToFloat(intA);
		float auxB = Float.intBitsToFloat(intB);
		
		/* Special cases verification */
		if(Float.isNaN(auxA) || Float.isNaN(auxB)){
			// Any NaN gives 1, as Java's != does. Only a signaling NaN operand raises the
			// invalid-operation flags.
			this.cpu.putGeneral(this.rD, 1);
			if((Float.isNaN(auxA) && !SpecsBits.isQuietNaN(intA)) || (Float.isNaN(auxB) && !SpecsBits.isQuietNaN(intB))){
				this.cpu.setBit(MbRegister.RFSR, 27, 1);				//IO
				this.cpu.setBits(MbRegister.RESR, 27, 6, 5);
			}
			
			return 1;
		}
		
		// +0.0 and -0.0 compare equal under Java's !=, so they give 0, while 1.0 against 2.0 gives
		// 1.
		if(auxB != auxA) this.cpu.putGeneral(this.rD, 1);
		else this.cpu.putGeneral(this.rD, 0);
		
		return 1;
	}
	
	@Override
	public final int getPC() {
		return this.pc;
	}
	
	@Override
	public String toString(){
		return new String("fcmpne");
	}
}
