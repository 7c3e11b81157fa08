/*
 * Multiplies the floats in rA and rB and writes the bits to rD once Stage has waited latency
 * calls. Checks run in order, and the first match writes a result and returns: denormal operand,
 * invalid operation, quiet NaN, subnormal result, overflow. Each of these except the quiet NaN
 * case also sets an FSRValue flag and ESRValue.EC to 6.
 */
package Processors.FW_3SP.instruction;

import org.fenlatro.MicroBlaze.legacy.ESRValue;
import org.fenlatro.MicroBlaze.legacy.FSRValue;

import pt.up.fe.specs.util.SpecsBits;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class fmul extends Instruction {

	private MBCPU cpu;
	private int pc;
	private int rD;
	private int rA;
	private int rB;
	private int latency;
	private int cycles = 1;
		
	
	public fmul(MBCPU cpu, int address, int rD, int rA, int rB, int latency){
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
			cpu.putGeneral(this.rD, 0xFFC00000);	/* quiet NaN */
			cpu.setBits(FSRValue.DO, 1);
			cpu.setBits(ESRValue.EC, 6);
			return 1;
		}
		
		float auxA = Float.intBitsToFloat(intA);
		float auxB = Float.intBitsToFloat(intB);
		
		boolean isANan = Float.isNaN(auxA);
		boolean isBNan = Float.isNaN(auxB);
		
		boolean isASignalingNan = isANan && !SpecsBits.isQuietNaN(intA);
		boolean isBSignalingNan = isBNan && !SpecsBits.isQuietNaN(intB);
		
		// Zero times infinity in either order is invalid, for example rA 0.0 and rB infinity.
		if(isASignalingNan || isBSignalingNan ||
				(SpecsBits.isZero(intA) && Float.isInfinite(auxB)) ||
				(SpecsBits.isZero(intB) && Float.isInfinite(auxA))){
			
			cpu.putGeneral(this.rD, 0xFFC00000);
			cpu.setBits(FSRValue.IO, 1);
			cpu.setBits(ESRValue.EC, 6);
			return 1;
		}
		
		if((isANan && SpecsBits.isQuietNaN(intA)) || (isBNan && SpecsBits.isQuietNaN(intB))){
			cpu.putGeneral(this.rD, 0xFFC00000);
			return 1;
		}
		
		float result = auxB * auxA;
		int intResult = Float.floatToIntBits(result);

		// 1e-30 times 1e-10 is 1e-40, below the smallest normal float, so it is replaced by the
		// zero getSignedZero builds from the product's bits, and UF is set.
		if(SpecsBits.isDenormal(intResult)){
			
			int signedZero  = SpecsBits.getSignedZero(intResult);
			
			cpu.putGeneral(this.rD, signedZero);
			cpu.setBits(FSRValue.UF, 1);
			cpu.setBits(ESRValue.EC, 6);
			return 1;
		}
		
		// 2e38 times 2.0 overflows and sets OF, while infinity times 2.0 fails the finite test and
		// is written unchanged.
		if(Float.isInfinite(result) && Float.isFinite(auxA) && Float.isFinite(auxB)){
			
			int signedInfinity = SpecsBits.getSignedInfinity(intResult);
			
			cpu.putGeneral(this.rD, signedInfinity);
			cpu.setBits(FSRValue.OF, 1);
			cpu.setBits(ESRValue.EC, 6);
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
		return new String("fmul");
	}
}
