package org.fenlatro.DToolPlus.Utilities;

import Processors.FW_3SP.FW_3SP;
import Processors.FW_3SP.empty;

import java.util.Map;

import org.fenlatro.DToolPlus.Events.SystemEvent;
import org.fenlatro.DToolPlus.Processors.Fw3spUtils;
import org.fenlatro.MicroBlaze.legacy.MbRegister;

import pt.up.fe.specs.util.SpecsFactory;
import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.SpecsStrings;
import pt.up.fe.specs.util.asm.processor.RegisterId;
import pt.up.fe.specs.util.events.EventController;

import system.SysteM;
import system.Util;
import system.cpu.CPU32;
import system.memory.MemoryException;

/**
 * Steps a SysteM one instruction at a time, records the PC and its disassembled text, and emits an
 * INSTRUCTIONS event after each step.
 */
public class EasySystem {

	/**
	 * Status from the CPU: 1 means running, 2 is treated as stop by isStop, and any value other
	 * than 1 ends stepping.
	 */
	private int sys_status;

	private final SysteM system;

	private Integer pc;

	private String instruction;

	private boolean emptyInstruction;

	private long currentInstructions;

	/**
	 * Creates a new EasySystem object, which can be retrieved from DTool+
	 * 
	 * @param system
	 */
	public EasySystem(SysteM system) {
		// Initialize fields
		this.system = system;
		this.sys_status = 1;

		this.pc = null;
		this.instruction = null;
	
		this.emptyInstruction = false;

		// We need 3 cycles to get the first valid pc
		sys_status = system.getCPUClass().cycle(sys_status);
		sys_status = system.getCPUClass().cycle(sys_status);
		sys_status = system.getCPUClass().cycle(sys_status);

		// So that we can log how many instructions are executed
		this.currentInstructions = 0;
	}

	/**
	 * If true, it means that the processor tried to execute an invalid
	 * instruction.
	 * 
	 * @return
	 */
	public boolean isEmptyInstruction() {
		return emptyInstruction;
	}

	public Integer getPc() {
		return pc;
	}

	public String getInstruction() {
		return instruction;
	}

	public SysteM getSystem() {
		return system;
	}

	/**
	 * Execute the next instruction in the processor
	 */
	public void step() {

		if (this.system == null) {
			SpecsLogs.msgWarn("SysteM object is null. This object was not properly initiallized.");
			return;
		}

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

		// Get instruction from memory
		int value = 0;
		boolean readInstruction = true;
		try {
			value = system.getMemoryClass().getMemoryWord(pc);
		} catch (MemoryException ex) {
			SpecsLogs.msgWarn("Could not read memory at program counter address: " + ex.getMessage());
			pc = null;
			instruction = null;
			readInstruction = false;
		}

		// If error, close
		if (!readInstruction) {
			close();
			throw new RuntimeException("Could not get instruction.");
		}

		// Convert binary to string
		instruction = system.getCPUClass().getInstructionSetArchitectureClass().toString(value);
		// An empty disassembly is treated as an invalid instruction: emptyInstruction is set and
		// the system closed before throwing.
		if (instruction.equals("")) {
			String hexaString = SpecsStrings.toHexString(pc, 1);
			SpecsLogs.msgInfo("Executed " + system.getCycles() + " cycles.");
			SpecsLogs.msgWarn("Invalid instruction at address '" + hexaString + "' (pc='"
					+ SpecsStrings.toHexString(pc, 8) + "'). Memory content:" + Integer.toBinaryString(value));
			emptyInstruction = true;
			close();
			throw new RuntimeException("Tried to execute an invalid instruction.");
		}
		// The counter only grows after a successful step, so it matches the number of events sent.
		sys_status = system.step();
		incrementInstructions();

	}

	private void incrementInstructions() {
		currentInstructions++;
		system.notifyEvent(SystemEvent.newInstructions(currentInstructions));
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

		// If no instructions have run, this divides by zero and gives NaN or Infinity, not an
		// exception.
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

		// Map order follows getRegisterIds. The first register that is not an MbRegister ends the
		// loop and returns what was gathered so far.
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

	public boolean isStop() {
		if (sys_status == 2) {
			return true;
		}

		return false;
	}
}
