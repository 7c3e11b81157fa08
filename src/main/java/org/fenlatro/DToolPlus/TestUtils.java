/*
 * Test helpers that build a simulated FW_3SP CPU from the bundled system configuration, place
 * encoded instruction words from address 0, and clock them through. Static initializers run in
 * textual order, so the configuration is parsed before newCPU reads latencies from it. getCPU
 * returns one shared instance, while newCPU creates a fresh one. newCPUTest sets up memory, fills
 * the pipeline, and then runs cycles according to each instruction's latency.
 */
package org.fenlatro.DToolPlus;

import Processors.FW_3SP.FW_3SP;
import Processors.FW_3SP.empty;

import java.io.File;
import java.util.List;

import org.fenlatro.MicroBlaze.legacy.MbEncoder;

import pt.up.fe.specs.util.SpecsIo;
import pt.up.fe.specs.util.SpecsLogs;

import system.cpu.CPUException;
import system.cpu.Endianness;
import system.cpu.MBCPU;
import system.file.SystemConfigParser;
import system.file.SystemConfigParserException;
import system.memory.MemoryException;

public class TestUtils {

    // load system configurations
    static final SystemConfigParser system_config_parser = new SystemConfigParser();
	static {
		
		File systemConfig = SpecsIo.resourceCopy("Configuration Files/systemconfig.xml");
		
		// The DTD is copied out too, though only the XML path is given to the parser.
		SpecsIo.resourceCopy("Configuration Files/systemconfig.dtd");
		
		try {
			system_config_parser.load(systemConfig.getAbsolutePath());
            
        } catch (SystemConfigParserException e) {
			// A parse failure only logs a warning, and newCPU still reads its latencies from this
			// parser afterwards.
			SpecsLogs.msgWarn("Error message:\n", e);
        }
        
    }

    
    // shared CPU, created once
    private static final FW_3SP CPU;

    static {
        CPU = newCPU();
    }

    /**
     * Every call returns the same instance and resets it before handing it out.
     */
    public static FW_3SP getCPU() {

        CPU.reset();

        return CPU;
    }


    private static final MbEncoder ENCODER;
    static {
        ENCODER = new MbEncoder();
    }

    public static MbEncoder getEncoder() {
        return ENCODER;
    }

    /**
     * Checked CPU and memory exceptions are wrapped in RuntimeException, so the static initializer
     * and tests need no handlers. The CPU is set to little-endian.
     */
    public static FW_3SP newCPU() {
        FW_3SP cpu = null;
        try {
			cpu = new FW_3SP( new system.memory.Memory(false), system_config_parser.getCPU_inst_latency(), 
                                                        system_config_parser.getCPU_inst_cond_latency(), false);
            cpu.setEndianess(Endianness.LITTLE_ENDIAN);
        } catch(CPUException | MemoryException e) {
            throw new RuntimeException("Could not create CPU", e);
		}

        return cpu;

    }

    

    public static MBCPU newCPUTest(List<Integer> instructions) {

        FW_3SP cpu = newCPU();

        return newCPUTest(cpu, instructions);
    }

    public static MBCPU newCPUTest(FW_3SP cpu, List<Integer> instructions) {

        // The default size leaves room for two padding words. For 3 instructions, (3+2)*4 = 20
        // bytes, addresses 0 to 19.
        return newCPUTest(cpu, instructions, (instructions.size() + 2)*4 );
    }

    /**
     * The instruction list must be non-empty, and memSize must be at least (n+2)*4 bytes to hold
     * the program plus the two padding words.
     */
    public static MBCPU newCPUTest(FW_3SP cpu, List<Integer> instructions, int memSize) {

        var memory = cpu.getMemory();
        memory.setInstructionSetArchitecture(cpu.getInstructionSetArchitectureClass());
        memory.setCPU(cpu);
        memory.setLMB_range(0, memSize);
        
        for(int i = 0; i < instructions.size(); i++) {
            // Instruction i goes at byte address i*4.
            memory.putMemoryWord(i*4, instructions.get(i));
        }

        // repeat the last instruction twice after the end of the program
        Integer lastInst = instructions.get(instructions.size() - 1);
        memory.putMemoryWord(instructions.size()*4, lastInst);
        memory.putMemoryWord((instructions.size() + 1)*4, lastInst);
        
        // All three pipeline stages start from new empty instances before the program counter is
        // set to 0.
        cpu.setExecute(new empty());

        cpu.setDecode(new empty());

        cpu.setFetch(new empty());

        cpu.putPC(0);

        cpu.putPCNext(0);

        cpu.checkVariables();

        // fill pipeline
        cpu.cycle();
        cpu.cycle();
        cpu.cycle();
        

        // Each instruction gets as many cycles as the instruction set reports for its latency. The
        // CPU is returned in whatever state those cycles leave it.
        for(Integer inst: instructions) {
            int latency = cpu.getInstructionSetArchitectureClass().getLatency(inst);
            execute(cpu, latency);
        }
        
        
        return cpu;
    }

    /**
     * Runs latency cycles, plus extra cycles whenever memory is still busy after a cycle. For
     * latency 2 with one busy cycle after the first, that is 3 cycles. The last status is
     * returned, but newCPUTest ignores it.
     */
    private static int execute(FW_3SP cpu, int latency) {
        int sys_status = 0;
        for(int i = 0; i < latency; i++)  {
            sys_status = cpu.cycle();
            while (cpu.getMemory().isAccessingMemory()) {
                sys_status = cpu.cycle();
            }
        }
        return sys_status;
	}
    
}
