package Processors.FW_3SP;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlatro.DToolPlus.Processors.Fw3spUtils;
import org.fenlatro.MicroBlaze.legacy.MbRegister;

import Processors.FW_3SP.instruction.imm;
import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.asm.processor.RegisterId;
import system.cpu.CPUException;
import system.cpu.Instruction;
import system.cpu.MBCPU;
import system.memory.Memory;
import system.memory.MemoryException;

/**
 * The area-optimized MicroBlaze with its 3-stage pipeline: fetch, decode and execute.
 * <p>
 * Each cycle calls Stage on the instruction in execute and acts on the status it returns:
 * <ul>
 * <li>1 done, 6 empty bubble: the pipeline moves one step (decode to execute, fetch to decode, a new
 * word is fetched);</li>
 * <li>5 still busy (latency), 12 memory busy: nothing moves, the same instruction goes on next
 * cycle;</li>
 * <li>2 branch taken with delay slot: the delay-slot instruction (in decode) goes to execute, then
 * the branch target follows; 4 branch taken without delay slot: what was fetched is dropped and the
 * target goes to execute. The refill costs no cycles of its own: the branch latencies of the
 * configuration hold them;</li>
 * <li>10 stop: the program ended (system status 2);</li>
 * <li>7 divide by zero, 8 illegal, 9 mapped, 11 breakpoint, 13 bus error, 14 unaligned access: the
 * run ends with that value as the system status and a message.</li>
 * </ul>
 * After a reset (or a new PC with checkVariables) three cycles bring the first instruction into
 * execute; from then on, each instruction takes its latency in cycles.
 */
public class FW_3SP extends MBCPU {
    /** The stage number Stage is called with: the instruction models run in execute. */
    private static final int EXECUTE_STAGE = 3;

    private final Memory memory;
    private final InstSetArq instructionSet;
    private final boolean verbose;

    private Instruction fetch;
    private Instruction decode;
    private Instruction execute;

    private int pcNext;

    private long cycles;
    private long instructions;
    private int status;

    /**
     * @param latencies latency of each instruction, by mnemonic
     * @param condLatencies latency of each conditional branch when taken, by mnemonic
     * @param verbose print each instruction as it completes
     */
    public FW_3SP(Memory memory, Map<String, Integer> latencies, Map<String, Integer> condLatencies, boolean verbose)
            throws CPUException, MemoryException {
        if (memory == null) {
            throw new MemoryException("The CPU needs a memory");
        }
        this.memory = memory;
        this.verbose = verbose;
        this.instructionSet = new InstSetArq(this, memory, latencies, condLatencies);

        memory.setInstructionSetArchitecture(instructionSet);
        memory.setCPU(this);

        reset();
    }

    /**
     * Clears the registers, the counters and the pipeline, and sets the PC to 0.
     */
    public void reset() {
        resetRegisters();
        fetch = new empty();
        decode = new empty();
        execute = new empty();
        pcNext = 0;
        cycles = 0;
        instructions = 0;
        status = 1;
    }

    //------------------------------------------------------------------------------
    // pipeline

    public void setFetch(Instruction instruction) {
        fetch = instruction;
    }

    public void setDecode(Instruction instruction) {
        decode = instruction;
    }

    public void setExecute(Instruction instruction) {
        execute = instruction;
    }

    /**
     * The address of the next word to fetch.
     */
    public void putPCNext(int value) {
        pcNext = value;
    }

    /**
     * Makes the CPU ready to run from the stages and PC just set (after an end, too): all three
     * stages must hold an instruction and the PCs must be word addresses. A pending imm prefix is
     * dropped.
     */
    public void checkVariables() {
        if (fetch == null || decode == null || execute == null) {
            throw new IllegalStateException("The fetch, decode and execute stages must all hold an instruction");
        }
        if ((pc & 3) != 0 || (pcNext & 3) != 0) {
            throw new IllegalStateException("PC 0x" + Integer.toHexString(pc) + " / next PC 0x"
                    + Integer.toHexString(pcNext) + " is not a word address");
        }
        setIMMFlag(false);
        status = 1;
    }

    /**
     * Moves the pipeline one step: decode to execute, fetch to decode, and the word at the next PC
     * into fetch.
     */
    private void advance() {
        execute = decode;
        decode = fetch;
        fetch = instructionSet.fetch(pcNext);
        pcNext += 4;
        followExecute();
    }

    /**
     * The PC register holds the address of the instruction in execute (bubbles have none).
     */
    private void followExecute() {
        int address = execute.getPC();
        if (address != -1) {
            pc = address;
        }
    }

    private void completed(Instruction instruction) {
        instructions++;
        // an imm prefix only reaches the instruction right after it
        if (!(instruction instanceof imm)) {
            setIMMFlag(false);
        }
        if (verbose) {
            System.out.println(String.format("0x%08x %s", instruction.getPC(), instruction));
        }
    }

    @Override
    public int cycle() {
        if (status != 1) {
            return status;
        }

        cycles++;
        memory.cycle();

        Instruction current = execute;
        int stageStatus = current.Stage(EXECUTE_STAGE);
        int target;
        switch (stageStatus) {
            case 5:
            case 12:
                return 1;
            case 6:
                advance();
                return 1;
            case 1:
                completed(current);
                advance();
                return 1;
            case 2:
                completed(current);
                target = pc;
                execute = decode;
                decode = instructionSet.fetch(target);
                fetch = instructionSet.fetch(target + 4);
                pcNext = target + 8;
                followExecute();
                return 1;
            case 4:
                completed(current);
                target = pc;
                execute = instructionSet.fetch(target);
                decode = instructionSet.fetch(target + 4);
                fetch = instructionSet.fetch(target + 8);
                pcNext = target + 12;
                followExecute();
                return 1;
            case 10:
                instructions++;
                status = 2;
                return status;
            default:
                status = stageStatus;
                SpecsLogs.msgWarn(endMessage(stageStatus, current) + " (after " + cycles + " cycles)");
                return status;
        }
    }

    private String endMessage(int stageStatus, Instruction instruction) {
        String at = " at 0x" + Integer.toHexString(instruction.getPC());
        switch (stageStatus) {
            case 7:
                return "Integer divide by zero" + at;
            case 8:
                return "Illegal instruction" + at;
            case 9:
                return "Instruction fetched from device space" + at;
            case 11:
                return "Breakpoint" + at;
            case 13:
                return "Bus error" + at + ", address 0x" + Integer.toHexString(getRegister(MbRegister.REAR));
            case 14:
                return "Unaligned access" + at + ", address 0x" + Integer.toHexString(getRegister(MbRegister.REAR));
            default:
                return "Unknown stage status " + stageStatus + at;
        }
    }

    //------------------------------------------------------------------------------
    // state

    @Override
    public Instruction getExecutionStageInstruction() {
        return execute;
    }

    @Override
    public InstSetArq getInstructionSetArchitectureClass() {
        return instructionSet;
    }

    @Override
    public Memory getMemory() {
        return memory;
    }

    @Override
    public long getNumberInstructions() {
        return instructions;
    }

    /**
     * The value of a register by its Fw3spUtils index (0-31 general registers, 32 PC, 33 MSR, ...).
     */
    @Override
    public int getRegister(int index) {
        return getRegister(Fw3spUtils.getRegisterId(index));
    }

    /**
     * The registers Fw3spUtils gives an index to.
     */
    @Override
    public List<RegisterId> getRegisterIds() {
        return new ArrayList<>(Fw3spUtils.implementedRegisters);
    }
}
