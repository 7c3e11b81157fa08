package system;

import Processors.FW_3SP.FW_3SP;
import Processors.FW_3SP.empty;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.PrintStream;
import java.util.Map;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;

import pt.up.fe.specs.util.events.Event;
import pt.up.fe.specs.util.events.EventController;

import system.cpu.CPU32;
import system.cpu.CPUException;
import system.file.ElfBinaryParser;
import system.file.ElfBinaryParserException;
import system.file.SystemConfigParser;
import system.file.SystemConfigParserException;
import system.memory.Memory;
import system.memory.MemoryException;

/**
 * System: the CPU of the configuration, its memory loaded from an ELF file and the OPB devices
 */
public class SysteM
{
	//---------------------------------------------------------------------------------------------
	private static final int GCC_ID = 0xBAAB;

	private final MbSimulatorData setup;
	private final boolean tool_mode;

	private final SystemConfigParser system_config_parser;
	private final ElfBinaryParser elf_binary_parser;
	private final Memory memory;
	private final FW_3SP cpu;

	private final PrintStream output;
	private boolean closed = false;

	private int sys_status = 1;
	private long cycles = 0;

	private final EventController event_controller = new EventController();
	private boolean events_enabled = false;

	//---------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------------------------------------------------------

	/**
	 * A system built from the configuration file and the ELF file. In tool mode what is loaded is
	 * printed; verbose is the setup's verbose option. The UART output goes to the standard output.
	 */
	public SysteM(String config_file, String binary_file, boolean tool_mode, boolean verbose) throws SysteMException
	{
		this(config_file, binary_file, tool_mode, new MbSimulatorData(verbose, false, null, null, config_file));
	}

	/**
	 * A system built from the configuration file and the ELF file with the options of setup: the
	 * UART output goes to setup.outputFile (standard output when null), the stack pointer starts at
	 * setup.defaultStackpointer when given.
	 */
	public SysteM(String config_file, String binary_file, MbSimulatorData setup) throws SysteMException
	{
		this(config_file, binary_file, false, setup);
	}

	private SysteM(String config_file, String binary_file, boolean tool_mode, MbSimulatorData setup)
			throws SysteMException
	{
		this.setup = setup;
		this.tool_mode = tool_mode;

		if (config_file == null || config_file.isEmpty())
		{
			throw new SysteMException("No system configuration file given (usage: <systemconfig.xml> <program.elf>)");
		}
		if (binary_file == null || binary_file.isEmpty())
		{
			throw new SysteMException("No program file given (usage: <systemconfig.xml> <program.elf>)");
		}

		// configuration
		system_config_parser = new SystemConfigParser();
		try
		{
			system_config_parser.load(config_file);
		}
		catch(SystemConfigParserException e)
		{
			throw new SysteMException("Could not read system configuration '" + config_file + "': " + e.getMessage());
		}

		// program
		elf_binary_parser = new ElfBinaryParser();
		try
		{
			elf_binary_parser.load(binary_file, GCC_ID);
			elf_binary_parser.loadBinaryData();
		}
		catch(ElfBinaryParserException e)
		{
			throw new SysteMException("Could not read program: " + e.getMessage());
		}

		// output of the devices, memory and cpu
		output = openOutput(setup.outputFile);
		try
		{
			memory = new Memory(setup.verifyInstructionMemoryWrites);
			memory.configure(system_config_parser, output);
			cpu = new FW_3SP(memory, system_config_parser.getCPU_inst_latency(),
					system_config_parser.getCPU_inst_cond_latency(), false);
			cpu.setEndianess(system_config_parser.getEndianness());
			memory.setInstructionSetArchitecture(cpu.getInstructionSetArchitectureClass());
			memory.setCPU(cpu);

			for (Map.Entry<Long, Integer> entry : elf_binary_parser.getBinaryData().entrySet())
			{
				memory.putMemoryWord(entry.getKey().intValue(), entry.getValue());
			}
		}
		catch(CPUException | MemoryException | IllegalArgumentException e)
		{
			close();
			throw new SysteMException("Could not build the system: " + e.getMessage());
		}

		// start at the entry point (a new CPU's pipeline is empty)
		int entry = (int) elf_binary_parser.getEntryPoint();
		cpu.putPC(entry);
		cpu.putPCNext(entry);
		if (setup.defaultStackpointer != null)
		{
			cpu.putGeneral(1, setup.defaultStackpointer);
		}
		cpu.checkVariables();

		if (tool_mode)
		{
			tab();
			System.out.println(" configuration: " + config_file);
			System.out.println(" program      : " + binary_file);
			System.out.println(" words loaded : " + elf_binary_parser.getBinaryData().size());
			System.out.println(" entry point  : 0x" + Util.toHexString(entry, 8));
			System.out.println(" <frequency>  : " + Util.toDecStringSpace((float) (getFrequency() / 1000000.0), 12) + "MHz");
		}
	}

	//---------------------------------------------------------------------------------------------
	// METHODS
	//---------------------------------------------------------------------------------------------

	/**
	 * Runs the cycles of one instruction (and the bubbles after it) and returns the status: 1
	 * running, 2 the program stopped normally, any other value an abnormal end.
	 */
	public int step()
	{
		if (sys_status != 1)
		{
			return sys_status;
		}

		long instructions = cpu.getNumberInstructions();
		do
		{
			sys_status = cpu.cycle(sys_status);
			cycles++;
		}
		while (sys_status == 1
				&& (cpu.getNumberInstructions() == instructions || cpu.getExecutionStageInstruction() instanceof empty));

		return sys_status;
	}

	/**
	 * Runs the program to its end.
	 */
	public void continue_()
	{
		while (step() == 1)
		{
		}
		if (tool_mode)
		{
			System.out.println("");
			System.out.println(sys_status == 2 ? " program stopped" : " program ended with status " + sys_status);
		}
		output.flush();
	}

	public CPU32 getCPUClass()
	{
		return cpu;
	}

	public Memory getMemoryClass()
	{
		return memory;
	}

	public MbSimulatorData getSetup()
	{
		return setup;
	}

	public long getCycles()
	{
		return cycles;
	}

	/**
	 * The clock frequency of the configuration, in Hz.
	 */
	public float getFrequency()
	{
		return system_config_parser.getFrequency();
	}

	public void enableEvents()
	{
		events_enabled = true;
	}

	public EventController getEventController()
	{
		return event_controller;
	}

	/**
	 * Delivers the event to the receivers of the event controller, once events are enabled.
	 */
	public void notifyEvent(Event event)
	{
		if (events_enabled)
		{
			event_controller.notifyEvent(event);
		}
	}

	/**
	 * Closes the output of the devices (the standard output stays open).
	 */
	public void close()
	{
		if (closed)
		{
			return;
		}
		closed = true;
		output.flush();
		if (output != System.out)
		{
			output.close();
		}
	}

	//---------------------------------------------------------------------------------------------
	// PRIVATE METHODS
	//---------------------------------------------------------------------------------------------

	private static PrintStream openOutput(File output_file) throws SysteMException
	{
		if (output_file == null)
		{
			return System.out;
		}
		File parent = output_file.getAbsoluteFile().getParentFile();
		if (parent != null)
		{
			parent.mkdirs();
		}
		try
		{
			return new PrintStream(new FileOutputStream(output_file), true);
		}
		catch(FileNotFoundException e)
		{
			throw new SysteMException("Could not open output file '" + output_file + "': " + e.getMessage());
		}
	}

	private static void tab()
	{
		System.out.println("");
		System.out.print(  "--------------------------------------------------------------------------------");
		System.out.println("");
	}

	//---------------------------------------------------------------------------------------------
}
