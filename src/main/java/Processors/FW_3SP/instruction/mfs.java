/*
 * Copies a special register into general register rD, choosing the source from rS after the
 * latency delay. Three cases are tried in order: rS zero copies this instruction's address, rS
 * from 0x2000 to 0x200F reads a PVR register, and anything else is mapped to a register and
 * checked against SUPPORTED_REGS.
 */
package Processors.FW_3SP.instruction;

import java.util.EnumSet;
import java.util.Set;

import org.fenlatro.DToolPlus.Processors.Fw3spUtils;
import org.fenlatro.MicroBlaze.legacy.MbRegister;

import pt.up.fe.specs.util.SpecsStrings;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class mfs extends Instruction {

	private MBCPU cpu;

	private int pc;

	// decode
	private int rD;

	private int rS;

	private int latency;

	// execute
	private int cycles;

	/**
	 * Registers the general path accepts; any other mapped register makes Stage throw.
	 */
	private static final Set<MbRegister> SUPPORTED_REGS = EnumSet.of(MbRegister.RMSR, MbRegister.REAR, MbRegister.RESR,
			MbRegister.RFSR, MbRegister.RBTR, MbRegister.REDR, MbRegister.RSLR, MbRegister.RSHR, MbRegister.RPID,
			MbRegister.RZPR, MbRegister.RTLBX, MbRegister.RTLBLO, MbRegister.RTLBHI);

	/**
	 * Creates the functional model for the instruction
	 * 
	 * @param cpu
	 */
	public mfs(MBCPU cpu, int address, int rD, int rS, int latency) {
		this.cycles = 1;
		this.cpu = cpu;

		this.pc = address;

		this.rD = rD;
		this.rS = rS;

		this.latency = latency;
	}

	@Override
	public final int Stage(int stage) {

		// Simulate delay
		if (cycles < latency) {
			cycles++;
			return 5;
		} else {
			cycles = 1;
		}

		// PC
		if (rS == 0) {
			cpu.putGeneral(rD, pc);
			return 1;
		}

		// PVR
		int pvrMask = 0xFFFFFFF0;
		// Clearing the low four bits and comparing with 0x2000 matches 0x2000 through 0x200F; rS =
		// 0x2003 gives index 3, which Fw3spUtils.getPvrId turns into a register.
		if ((rS & pvrMask) == 0x2000) {
			int invMask = ~pvrMask;
			int pvrIndex = rS & invMask;

			MbRegister pvrReg = Fw3spUtils.getPvrId(pvrIndex);
			int pvr = cpu.getRegister(pvrReg);
			cpu.putGeneral(rD, pvr);
			return 1;
		}

		// REGISTERS
		MbRegister register = MbRegister.getRegFromAddr(rS);
		// An unlisted register raises a RuntimeException naming it and rS in hex, rather than
		// returning a status code.
		if (!SUPPORTED_REGS.contains(register)) {
			throw new RuntimeException("Register '" + register + "' with address " + SpecsStrings.toHexString(rS, 0)
					+ " not supported by instruction MFS");
		}

		int value = cpu.getRegister(register);
		cpu.putGeneral(rD, value);
		return 1;

	}

	@Override
	public final int getPC() {
		return this.pc;
	}

	@Override
	public String toString() {
		return "mfs";
	}

}
