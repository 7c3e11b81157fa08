/*
 * Immediate-offset halfword load: the address is rA plus the sign-extended immediate, the
 * containing word is read, and getHalfWordData picks the halfword by endianness and byte offset.
 * Instances come from the constructor or from newProvider, which binds a CPU and a stall table.
 */
package Processors.FW_3SP.instruction;

import java.util.Map;

import system.cpu.Endianness;
import system.cpu.Instruction;
import system.cpu.MBCPU;
import system.cpu.TypeBProvider;
import system.memory.MBMemory;

public class lhui extends Instruction {

	private final MBCPU cpu;
	private final MBMemory memory;

	private final int pc;

	// decode
	private final int rD;
	private final int rA;
	private int imm;

	private final int latency;

	// execute
	private int cycles;

	public static TypeBProvider newProvider(MBCPU cpu, Map<String, Integer> stalls) {
		// Latency is looked up under "lhui" each time the provider builds an instruction; a
		// missing key gives null, which fails unboxing into the int parameter with a
		// NullPointerException.
		return (address, rD, rA, imm) -> new lhui(cpu.getMemory(), cpu, address, rD, rA, imm, stalls.get("lhui"));

	}

	public lhui(MBMemory memory, MBCPU cpu, int address, int rD, int rA, int imm, int latency) {
		this.cycles = 1;
		this.cpu = cpu;
		this.memory = memory;

		this.pc = address;

		this.rD = rD;
		this.rA = rA;
		this.imm = imm;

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
		// The extended value replaces the field, so a retry after BUSY passes it through
		// signExtendedIMM again.
		this.imm = cpu.signExtendedIMM(imm);

		int address = aux_a + imm;
		int byteOffset = Endianness.getByteOffset(address);

		int wordAlignedAddress = address - byteOffset;

		int status = memory.getWord(wordAlignedAddress);

		switch (status) {
		case MBMemory.BUSY:
			// BUSY raises the IMM flag again; cycles is not reset, so the next call retries at
			// once.
			cpu.setIMMFlag(true);
			return 12;

		case MBMemory.DONE:
			int data = memory.getHalfWordData(cpu.getEndianess(), byteOffset);
			cpu.putGeneral(rD, data);
			cycles = 1;
			return 1;

		case MBMemory.BUS_ERROR:
			cpu.putEAR(address);
			cycles = 1;
			return 13;

		case MBMemory.UNALIGNED:
			// rD goes into ESR from bit 5 up with no other bits; rD = 3 gives 0x60.
			int esr = rD << 5;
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
		return "lhui";
	}

}
