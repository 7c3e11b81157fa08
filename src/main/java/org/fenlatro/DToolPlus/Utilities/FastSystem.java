package org.fenlatro.DToolPlus.Utilities;

import Processors.FW_3SP.FW_3SP;
import Processors.FW_3SP.empty;

import java.util.Map;

import org.fenlatro.DToolPlus.Processors.Fw3spUtils;
import org.fenlatro.MicroBlaze.legacy.MbRegister;

import pt.up.fe.specs.util.SpecsFactory;
import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.asm.processor.RegisterId;
import pt.up.fe.specs.util.events.EventController;

import system.SysteM;
import system.Util;
import system.cpu.CPU32;

/**
 * Like EasySystem but without reading or disassembling the instruction and without sending events;
 * getInstruction always returns null.
 */
public class FastSystem {

	private int sys_status;

	private final SysteM system;

	private Integer pc;

	private Integer instruction;

	private final boolean emptyInstruction;

	private long currentInstructions;

	/**
	 * Creates a new FastSystem object, which can be retrieved from DTool+
	 * 
	 * @param system
	 */
	public FastSystem(SysteM system) {
		// Initialize fields
		this.system = system;
		this.sys_status = 1;

		this.pc = null;
		this.instruction = null;
		
		// Not used
		this.emptyInstruction = false; 

		// We need 3 cycles to get the first valid pc
		sys_status = system.getCPUClass().cycle(sys_status);
		sys_status = system.getCPUClass().cycle(sys_status);
		sys_status = system.getCPUClass().cycle(sys_status);

		// So that we can log how many instructions are executed
		this.currentInstructions = 0;
	}

	/**
	 * Always false, since this class does not check for invalid instructions.
	 * 
	 * @return
	 */
	public boolean isEmptyInstruction() {
		return emptyInstruction;
	}

	public Integer getPc() {
		return pc;
	}

	public Integer getInstruction() {
		return instruction;
	}

	public SysteM getSystem() {
		return system;
	}

	/**
	 * Execute the next instruction in the processor
	 */
	public void step() {

		// If cpu has a non-successful status, means that the application has finished
		if (sys_status != 1) {
			if (this.system.getSetup().verbose) {
				SpecsLogs.msgInfo(getResults());
			}

			this.pc = null;
			this.instruction = null;

			return;
		}

		// IMPORTANT: The PC must only be loaded if the sys_status==1
		// Therefore, this instruction is located after the check above
		pc = system.getCPUClass().getExecutionStageInstruction().getPC();


		// Invalid instructions are not detected here; whatever the CPU does with them is what
		// happens.
		sys_status = system.step();

		// Incrementa numero de instruções
		currentInstructions++;
	}

	/**
	 * Update the program counter value of the processor to the one indicated. The
	 * next step will begin from this value
	 * 
	 * @param pc
	 */
	public void executeFrom(int pc) {

		// Works only when the CPU is an FW_3SP; with any other CPU the cast throws
		// ClassCastException.
		FW_3SP mbCpu = (FW_3SP) this.system.getCPUClass();

		// This is done, so the instruction is not marked as executed
		mbCpu.setExecute(new empty());
		mbCpu.setDecode(new empty());
		mbCpu.setFetch(new empty());

		// Sets values of both variables to the new pc
		mbCpu.putPC(pc);
		mbCpu.putPCNext(pc);

		// Check the variables to allow a new instruction to be executed
		mbCpu.checkVariables();

		// 3 cycles is the time needed to get a valid pc
		sys_status = system.getCPUClass().cycle(sys_status);
		sys_status = system.getCPUClass().cycle(sys_status);
		sys_status = system.getCPUClass().cycle(sys_status);
	}

	public int nextInstructionPc() {
		return system.getCPUClass().getExecutionStageInstruction().getPC();
	}

	public void close() {
		this.system.close();
	}

	public String getResults() {

		// If no instructions have run, this divides by zero and gives NaN or Infinity.
		float cpi = (float) this.system.getCycles() / this.system.getCPUClass().getNumberInstructions();
		float time_real = (float) this.system.getCycles() / this.system.getFrequency();

		StringBuilder builder = new StringBuilder();

		builder.append("Results" + "\n");
		builder.append("" + "\n");
		builder.append(" instructions: "
				+ Util.toDecStringSpace(this.system.getCPUClass().getNumberInstructions(), 12) + "\n");
		builder.append(" cycles      : " + Util.toDecStringSpace(this.system.getCycles(), 12) + "\n");
		builder.append(" cpi         : " + Util.toDecStringSpace(cpi, 12) + "\n");
		builder.append(" <frequency> : " + Util.toDecStringSpace((float) (this.system.getFrequency() / 1e6), 12)
				+ "MHz" + "\n");
		builder.append(" real        : " + Util.toDecStringSpace(time_real, 12) + "s" + "\n");
		return builder.toString();
	}

	public Map<String, Integer> getRegisters() {
		Map<String, Integer> registers = SpecsFactory.newLinkedHashMap();

		// Get CPU
		CPU32 cpu = this.system.getCPUClass();

		for (RegisterId regId : cpu.getRegisterIds()) {
			if (!MbRegister.class.isInstance(regId)) {
				SpecsLogs.getLogger().warning("Currently only supports dumping of MicroBlaze registers");
				return registers;
			}

			MbRegister mbRegId = (MbRegister) regId;

			if (!Fw3spUtils.isDefined(mbRegId)) {
				continue;
			}

			registers.put(regId.getName(), cpu.getRegister(Fw3spUtils.getRegisterIndex(mbRegId)));
		}

		return registers;
	}

	public void enableEvents() {
		this.system.enableEvents();
	}

	public EventController getEventController() {
		return this.system.getEventController();
	}

	public long getInstructions() {
		return currentInstructions;
	}

	public long getCycles() {
		return this.system.getCycles();
	}

	/**
	 * Only status 2 counts as a stop. Other statuses other than 1 still end stepping without
	 * making this true.
	 */
	public boolean isStop() {
		if (sys_status == 2) {
			return true;
		}

		return false;
	}
}
