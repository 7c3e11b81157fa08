/*
 * Computes rB minus rA as floats and writes the bits to rD once Stage has waited latency calls.
 * Like the other arithmetic instructions it tests special cases in order (denormal operand,
 * invalid operation, quiet NaN, subnormal result, overflow), and the first match writes its result
 * and returns. Here the status bits are set by position in RFSR and RESR, and each case logs an
 * info message.
 */
package Processors.FW_3SP.instruction;

import org.fenlatro.MicroBlaze.legacy.MbRegister;

import pt.up.fe.specs.util.SpecsBits;
import pt.up.fe.specs.util.SpecsLogs;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class frsub extends Instruction {

	private MBCPU cpu;
	private int pc;
	private int rD;
	private int rA;
	private int rB;
	private int latency;
	private int cycles = 1;
	
	/**
	 * This is the sign bit of a float, and INFINITY is the bit pattern of +infinity, so OR-ing the
	 * two gives -infinity.
	 */
	private static final int SIGN_MASK = 0x80000000;
	private static final int INFINITY = 0x7f800000;
		
	
	public frsub(MBCPU cpu, int address, int rD, int rA, int rB, int latency){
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
		this.cycles = 1;

		int intA = this.cpu.getGeneral(this.rA);
		int intB = this.cpu.getGeneral(this.rB);

		/* Special cases verification */
		if(SpecsBits.isDenormal(intA) || SpecsBits.isDenormal(intB)){
			cpu.putGeneral(this.rD, 0xFFC00000); // quiet NaN
			cpu.setBit(MbRegister.RFSR, 31, 1); // denormal operand
			cpu.setBits(MbRegister.RESR, 27, 6, 5);
			SpecsLogs.msgInfo("DENORMAL");
			return 1;
		}
		
		float auxA = Float.intBitsToFloat(intA);
		float auxB = Float.intBitsToFloat(intB);
		
		boolean isANan = Float.isNaN(auxA);
		boolean isBNan = Float.isNaN(auxB);
		
		boolean isASignalingNan = isANan && !SpecsBits.isQuietNaN(intA);
		boolean isBSignalingNan = isBNan && !SpecsBits.isQuietNaN(intB);
		
		boolean isANegative = (intA & SIGN_MASK) != 0;
		boolean isBNegative = (intB & SIGN_MASK) != 0;
		
		// Subtracting like-signed infinities is invalid: rB +inf minus rA +inf is caught here,
		// while +inf minus -inf falls through to give +inf.
		if(isASignalingNan || isBSignalingNan ||
				(Float.isInfinite(auxA) && isANegative && Float.isInfinite(auxB) && isBNegative) ||
				(Float.isInfinite(auxA) && !isANegative && Float.isInfinite(auxB) && !isBNegative)){
			
			cpu.putGeneral(this.rD, 0xFFC00000);
			cpu.setBit(MbRegister.RFSR, 27, 1); // IO
			cpu.setBits(MbRegister.RESR, 27, 6, 5);
			SpecsLogs.msgInfo("Invalid Operation");
			return 1;
		}
		
		if((isANan && SpecsBits.isQuietNaN(intA)) || (isBNan && SpecsBits.isQuietNaN(intB))){
			cpu.putGeneral(this.rD, 0xFFC00000);
			SpecsLogs.msgInfo("Quiet NaN");
			return 1;
		}
		
		float result = auxB - auxA;
		int intResult = Float.floatToIntBits(result);
		int signedZero = 0;
		int signedInfinity = 0;
		
		// 2e-38 minus 1.9e-38 is 1e-39, which is subnormal, so only its sign bit is kept: the
		// result is +0 and the underflow bit is set.
		if(SpecsBits.isDenormal(intResult)){
			signedZero = intResult & SIGN_MASK;
			cpu.putGeneral(this.rD, signedZero);
			cpu.setBit(MbRegister.RFSR, 30, 1); // underflow
			cpu.setBits(MbRegister.RESR, 27, 6, 5);
			SpecsLogs.msgInfo("UNDERFLOW");
			return 1;
		}
		
		// rB 3e38 minus rA -3e38 overflows to +infinity and is rebuilt from its sign. Infinite
		// operands skip this branch and keep Java's result.
		if(Float.isInfinite(result) && Float.isFinite(auxA) && Float.isFinite(auxB)){
			signedInfinity = (intResult & SIGN_MASK) | INFINITY;
			cpu.putGeneral(this.rD, signedInfinity);
			cpu.setBit(MbRegister.RFSR, 29, 1); // overflow
			cpu.setBits(MbRegister.RESR, 27, 6, 5);
			SpecsLogs.msgInfo("OVERFLOW");
			return 1;
		}
		
		this.cpu.putGeneral(this.rD, intResult);
		
		return 1;
	}
	
	@Override
	public final int getPC() {
		return this.pc;
	}
	
	@Override
	public String toString(){
		return new String("frsub");
	}
}
