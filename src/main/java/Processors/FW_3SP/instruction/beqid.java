package Processors.FW_3SP.instruction;

import system.cpu.Instruction;
import system.cpu.MBCPU;

public class beqid extends Instruction {
	
	private MBCPU cpu;
	private int pc;
	
	private int rA;
	private int imm;
	private int cond_latency;
	private int latency;
	private int cycles = 1;
	
	public beqid(MBCPU cpu, int address, int rA, int imm, int latency, int cond_latency) {
		this.cpu = cpu;
		this.pc = address;
		this.rA = rA;
		this.imm = imm;
		this.latency = latency;
		this.cond_latency = cond_latency;
	}
	
	
	@Override
	public final int Stage(int stage) {
		int eip, aux_a;
		// TAKEN
		if (cpu.getGeneral(rA) == 0) { // ¿Datos compartidos = errores (no atómico)?
			if (cycles < cond_latency) {
				cycles++;
				return 5;
			}
			cycles = 1;
			imm = cpu.signExtendedIMM(imm);
			aux_a = pc + imm;
			cpu.putPC(aux_a);
			// ¿Sumar lógica PS0 a 4?
			eip = cpu.getMSR() & 0x200; // Mask for obtain the EIP (Bit 22)
			if (eip == 0) {
				// Next Instr (IF)
				cpu.putBTR(aux_a); // BTR = BTR/BPC = BPC/PC+x
			}
			return 2;
		}
		//PC + 4 (DS)
		if (cycles < latency) {
			cycles++;
			return 5;
		}
		cycles = 1;
		eip = cpu.getMSR() & 0x200; // Mask for obtain the EIP (Bit 22)
		if (eip == 0) {
			// Next Instr (IF)
			cpu.putBTR(pc+4); // BTR = BTR/BPC = BPC/PC+x
		}
		return 1;
	}
	
	
	@Override
	public final int getPC() {
		return this.pc;
	}
	
	
	@Override
	public String toString() {
		return "beqid";
	}
}
