package org.fenlatro.DToolPlus;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;

import org.fenlatro.DToolPlus.Utilities.EasySystem;
import org.fenlatro.DToolPlus.Utilities.MbTraceReader;
import org.fenlatro.DToolPlus.Utilities.TxtReader;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstruction32;
import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;
import pt.up.fe.specs.util.SpecsLogs;
import pt.up.fe.specs.util.asm.processor.RegisterTable;
import pt.up.fe.specs.util.utilities.LineStream;

import system.SysteM;
import system.memory.MemoryException;

/**
 * Streams of executed instructions: an ELF file is run in the simulator, one instruction per
 * step; a trace file is read with MbTraceReader ("address: word" lines) or TxtReader (assembly
 * lines).
 */
public class DToolReader {

    private static final byte[] ELF_MAGIC = { 0x7f, 'E', 'L', 'F' };

    /**
     * The stream of the instructions the file gives, or null when the file cannot be read or the
     * system cannot be built.
     */
    public static TraceInstructionStream newDToolReader(File file, MbSimulatorData data) {
        if (!file.isFile()) {
            SpecsLogs.msgWarn("Could not find file '" + file + "'");
            return null;
        }

        try {
            if (isElf(file)) {
                SysteM system;
                try {
                    system = DToolUtils.newSysteM(data.configFilepath, file.getPath(), data);
                } catch (RuntimeException e) {
                    SpecsLogs.msgWarn(e.getMessage());
                    return null;
                }
                return new ElfStream(new EasySystem(system));
            }

            if (isAddressWordTrace(file)) {
                return new MbTraceReader(file);
            }
        } catch (IOException e) {
            SpecsLogs.msgWarn("Could not read file '" + file + "': " + e.getMessage());
            return null;
        }

        return new TxtReader(file);
    }

    private static boolean isElf(File file) throws IOException {
        try (InputStream in = Files.newInputStream(file.toPath())) {
            byte[] start = in.readNBytes(ELF_MAGIC.length);
            return java.util.Arrays.equals(start, ELF_MAGIC);
        }
    }

    /**
     * A ".trace" file, or a file whose first non-empty line is a number, a colon and one number
     * (e.g. "0x10: 0xb8000000"), is an address-word trace; any other is a list of assembly lines.
     */
    private static boolean isAddressWordTrace(File file) {
        if (file.getName().endsWith(".trace")) {
            return true;
        }

        LineStream lines = LineStream.newInstance(file);
        try {
            String line;
            while ((line = lines.nextLine()) != null && line.trim().isEmpty()) {
            }
            if (line == null) {
                return false;
            }
            int colonIndex = line.indexOf(':');
            if (colonIndex == -1) {
                return false;
            }
            try {
                Long.decode(line.substring(0, colonIndex).trim());
                Long.decode(line.substring(colonIndex + 1).trim());
                return true;
            } catch (NumberFormatException e) {
                return false;
            }
        } finally {
            lines.close();
        }
    }

    /**
     * Runs the program of an EasySystem one instruction per call; each instruction carries the
     * cycles its step took.
     */
    private static class ElfStream implements TraceInstructionStream {

        private final EasySystem system;
        private boolean finished;

        ElfStream(EasySystem system) {
            this.system = system;
            this.finished = false;
        }

        @Override
        public TraceInstruction32 nextTraceInstruction() {
            if (finished) {
                return null;
            }

            long cyclesBefore = system.getCycles();
            try {
                system.step();
            } catch (RuntimeException e) {
                SpecsLogs.msgWarn("Simulation stopped: " + e.getMessage());
                return finish();
            }

            Integer pc = system.getPc();
            String text = system.getInstruction();
            if (pc == null || text == null) {
                return finish();
            }

            int word;
            try {
                word = system.getSystem().getMemoryClass().getMemoryWord(pc);
            } catch (MemoryException e) {
                SpecsLogs.msgWarn("Could not read the instruction at " + Integer.toHexString(pc) + ": "
                        + e.getMessage());
                return finish();
            }

            int cycles = (int) (system.getCycles() - cyclesBefore);
            return MbInstruction.create(pc, text, cycles, word);
        }

        private TraceInstruction32 finish() {
            close();
            return null;
        }

        @Override
        public long getNumInstructions() {
            return system.getInstructions();
        }

        @Override
        public RegisterTable getRegisters() {
            // The simulator keeps its registers in the CPU; RegisterTable holds none.
            return null;
        }

        @Override
        public long getCycles() {
            return system.getCycles();
        }

        @Override
        public void close() {
            if (!finished) {
                finished = true;
                system.close();
            }
        }
    }
}
