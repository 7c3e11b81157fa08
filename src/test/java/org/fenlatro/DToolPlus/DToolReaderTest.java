/*
 * Checks DToolReader.newDToolReader, which picks a trace stream from the input file. An ELF is
 * simulated and streamed one instruction per step. A .log of address/word pairs is decoded into
 * instructions, and a .txt file goes to TxtReader. A missing file, or an ELF built for another
 * machine id, gives null. The helper read drains a stream and cross-checks its instruction and
 * cycle totals. The last test builds a configuration through MbSimulatorSetup, runs a program that
 * writes one byte to the output file, and compares the default data of both data classes.
 */
package org.fenlatro.DToolPlus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.ByteOrder;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorDataV2;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorSetup;
import org.fenlatro.DToolPlus.Utilities.EasySystem;
import org.fenlatro.DToolPlus.Utilities.TxtReader;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.TestPrograms;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;
import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.FieldType;

public class DToolReaderTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * One MbSimulatorData is shared by every test. It is built on TestPrograms' system
     * configuration, with both flags off and its two other fields null.
     */
    private final MbSimulatorData data = new MbSimulatorData(false, false, null, null, TestPrograms.systemConfig());

    /** "address name cycles" of each instruction of the stream; checks the stream's totals. */
    private static List<String> read(TraceInstructionStream stream) {
        List<String> insts = new ArrayList<>();
        long cycles = 0;
        MbInstruction inst;
        // The loop stops at the first null, so a stream must mark its end by returning null. The
        // cast requires every reader to yield MbInstruction.
        while ((inst = (MbInstruction) stream.nextTraceInstruction()) != null) {
            insts.add(inst.getAddress32() + " " + inst.getInstructionName() + " " + inst.getCycles());
            cycles += inst.getCycles();
        }
        // Totals are compared only after draining, so a reader's counters must cover exactly the
        // instructions it returned and must not count the final null.
        assertEquals(insts.size(), stream.getNumInstructions());
        assertEquals(cycles, stream.getCycles());
        return insts;
    }

    @Test
    public void elfIsRunOneInstructionPerStep() throws Exception {
        // r3 goes -2, then -1, then 0. On the first pass beqid falls through to 12, and bri -12 at
        // 16 returns to 4. On the second pass r3 is 0, so beqid jumps to 8 + 12 = 20 after its
        // delay slot at 12. The trace ends at the bri 0 at 20.
        File elf = TestPrograms.writeElf(tmp.newFile(), "addi r3, r0, -2", "addi r3, r3, 1", "beqid r3, 12",
                "addi r4, r4, 1", "bri -12", "bri 0");
        List<String> insts = read(DToolReader.newDToolReader(elf, data));
        // cycles of the configured latencies: bri 3, beqid 1 (not taken) or 2 (taken, with delay slot)
        assertEquals(List.of("0 addi 1", "4 addi 1", "8 beqid 1", "12 addi 1", "16 bri 3", "4 addi 1",
                "8 beqid 2", "12 addi 1", "20 bri 1"), insts);
    }

    @Test
    public void traceFilesAreReadByTheirKind() throws Exception {
        File words = tmp.newFile("run.log");
        // The .log file holds hex "address: word" pairs that the reader decodes. The .txt file is
        // assembly text, so only its reader type is checked.
        Files.writeString(words.toPath(), "0x0: 0x20600005\n0x4: 0xb8000000\n");
        File asm = tmp.newFile("run.txt");
        Files.writeString(asm.toPath(), "0x0 addi r3, r0, 5\n");
        assertTrue(DToolReader.newDToolReader(asm, data) instanceof TxtReader);
        // Each decoded word is given one cycle here.
        assertEquals(List.of("0 addi 1", "4 bri 1"), read(DToolReader.newDToolReader(words, data)));
    }

    @Test
    public void noStreamForAMissingFileOrABadElf() throws Exception {
        // The ELF is written with machine id 0x3E instead of the loader's id. newDToolReader must
        // turn it down with null, just as for the file that was never created.
        File otherMachine = TestPrograms.writeElf(tmp.newFile(), List.of(0xB8000000), ByteOrder.BIG_ENDIAN, 0x3E);
        assertNull(DToolReader.newDToolReader(new File(tmp.getRoot(), "missing.elf"), data));
        assertNull(DToolReader.newDToolReader(otherMachine, data));
    }

    @Test
    public void setupWritesAConfigurationThatRuns() throws Exception {
        // encoding first: TestUtils copies the bundled configuration over the working directory's one
        File elf = TestPrograms.writeElf(tmp.newFile(), "imm 0x9000", "addi r5, r0, 0x8004", "addi r6, r0, 33",
                "swi r6, r5, 0", "bri 0");
        // newSystemData writes "Configuration Files/systemconfig.xml" under the working directory
        SetupData setup = SetupData.create(SetupDefinition.create(MbSimulatorSetup.class));
        File output = new File(tmp.getRoot(), "system.out");
        setup.put(MbSimulatorSetup.OutputFile, FieldValue.create(output.getPath(), FieldType.string));
        // The written configuration must contain 90008004, which is this begin address plus 4. The
        // program builds the same address in r5 with imm 0x9000 followed by addi 0x8004, giving
        // 0x9000 << 16 | 0x8004. It then stores r6 = 33, the code of '!', at that address.
        setup.put(MbSimulatorSetup.Rs232MemoryBegin, FieldValue.create("0x90008000", FieldType.string));
        MbSimulatorData setupData = MbSimulatorSetup.newSystemData(setup);
        String config = Files.readString(new File(setupData.configFilepath).toPath());
        assertTrue(config, config.contains("\"90008004\"") && config.contains("\"8fffffff\""));

        // The loop is a do-while because getInstruction only has a value after a step. Stepping
        // stops once it returns null.
        EasySystem easy = new EasySystem(DToolUtils.newSysteM(setupData.configFilepath, elf.getPath(), setupData));
        do {
            easy.step();
        } while (easy.getInstruction() != null);
        easy.close();
        // The output file is read only after close, and it must hold exactly the one stored
        // character.
        assertEquals("!", Files.readString(output.toPath()));

        MbSimulatorData defaults = MbSimulatorSetup.newSystemDataDefault();
        // The default output file is relative to the working directory, not to the temporary
        // folder.
        assertEquals(new File("./system.out"), defaults.outputFile);
        // A default MbSimulatorDataV2 converted by toData must point at the same configuration
        // file as the defaults. That file must hold 90004104, an address other than the one set
        // above.
        MbSimulatorData v2 = MbSimulatorDataV2.toData(new MbSimulatorDataV2());
        assertEquals(defaults.configFilepath, v2.configFilepath);
        assertTrue(Files.readString(new File(v2.configFilepath).toPath()).contains("\"90004104\""));
    }
}
