/*
 * Command-line runner that builds a SysteM from a config file and a binary in tool mode, runs it
 * through continue_, then prints instruction and cycle counts, CPI, frequency, wall-clock and
 * simulated time and their ratio. If construction throws, the constructor only prints a warning
 * and leaves system null, so the static main skips both the run and close.
 */
package tool;

import system.SysteM;
import system.SysteMException;
import system.Util;

/**
 * Sim for TOOL
 */

public class Sim
{ 
	//---------------------------------------------------------------------------------------------
    private SysteM system;

    //---------------------------------------------------------------------------------------------
	// CONSTRUCTOR
	//---------------------------------------------------------------------------------------------

	public Sim(String config_file, String binary_file, boolean tool_mode)
	{  
        // instantiate system
        try
        {
        	// On failure the field stays null, so callers must check it before use, as the static
        	// main does.
        	system = new SysteM(config_file, binary_file, tool_mode, false);
        }
        catch(SysteMException e)
        {
        	System.out.println("");
        	System.out.println(" !Warning: " + e.getMessage());
        	System.out.println("");
        }
	}
		 
	//---------------------------------------------------------------------------------------------
	// START
	//---------------------------------------------------------------------------------------------

	/**
	 * Sim <systemconfig.xml> <program.elf>: runs the program on the configured system and prints
	 * the results; a system that cannot be built gets its warning and nothing runs.
	 */
	public static void main(String[] args)
	{
		// Missing arguments are passed on as empty strings rather than stopping here.
		String config_file = args.length > 0 ? args[0] : "";
		String binary_file = args.length > 1 ? args[1] : "";

		Sim sim = new Sim(config_file, binary_file, true);
		if (sim.system != null)
		{
			sim.main();
			sim.system.close();
		}
	}

	//---------------------------------------------------------------------------------------------
	// METHODS
	//---------------------------------------------------------------------------------------------

	public final void main()
	{  
        tab();
        // The timing brackets only continue_, so the banner printing is left out of the simulation
        // time.
        long time_begin = System.nanoTime();
       	system.continue_();
        long time_end = System.nanoTime();
    
        // Nanoseconds to seconds, e.g. 2,500,000,000 ns gives 2.5 s.
        float time_simulation = ((float)(time_end-time_begin)) / 1000000000;

        // Simulated seconds are cycles over frequency in Hz, e.g. 200,000,000 cycles at 100 MHz
        // gives 2 s.
        float time_real = system.getCycles()/system.getFrequency(); 
		// Relative slowdown, e.g. 3 s simulated against 2 s real gives 0.5, meaning the simulation
		// ran 50% longer.
		float ratio = (time_simulation-time_real)/time_real;
		// Cycles per instruction, e.g. 1,500 cycles over 1,000 instructions gives 1.5.
		float cpi = ((float)(system.getCycles())) / system.getCPUClass().getNumberInstructions();
			   
		tab();
		System.out.println("Results");
		System.out.println("");
		System.out.println(" instructions: " + Util.toDecStringSpace(system.getCPUClass().getNumberInstructions(), 12));
		System.out.println(" cycles      : " + Util.toDecStringSpace(system.getCycles(), 12));
		System.out.println(" cpi         : " + Util.toDecStringSpace(cpi, 12));
		// Frequency is held in Hz, so dividing by one million shows MHz.
		System.out.println(" <frequency> : " + Util.toDecStringSpace((float) (system.getFrequency() / 1000000.0), 12) + "MHz");
		System.out.println(" simulation  : " + Util.toDecStringSpace(time_simulation,12) + "s");
	    System.out.println(" real        : " + Util.toDecStringSpace(time_real,12) + "s");
	   	System.out.println(" ratio       : " + Util.toDecStringSpace(ratio,12));
		System.out.println("");
	}

	//---------------------------------------------------------------------------------------------
	// PRIVATE METHODS
	//---------------------------------------------------------------------------------------------

	private final void tab()
	{
		// Prints a blank line, then an 80-dash rule, to separate output sections.
		System.out.println("");
		System.out.print(  "--------------------------------------------------------------------------------");
		System.out.println("");
	}

	//---------------------------------------------------------------------------------------------
}
