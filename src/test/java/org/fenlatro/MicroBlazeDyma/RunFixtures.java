package org.fenlatro.MicroBlazeDyma;

import java.io.File;

import org.fenlatro.TestPrograms;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorSetup;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.DymaLib.MegablockInfo.MegablockInfoData;
import org.fenlatro.MicroBlazeDyma.Coverage.Megablock.MegablockCoverageSetup;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.IdentificationResults;
import org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai.SingleAddressIdentification;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.ElfProcessor;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.ElfProcessorResults;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;

/**
 * Small loop programs run through ElfProcessor and single-address identification, as the megablock tools join
 * them.
 */
public class RunFixtures {

    /**
     * One loop that runs 10 times, made of two basic blocks (the simulator models no conditional branch on an
     * immediate but beqid): a block ending in the exit test and its delay slot, and the jump back. The jump before
     * the loop keeps the code before it out of the loop's first block.
     */
    public static final String[] ONE_LOOP = {
            "addi r3, r0, 10",
            "bri 4",
            "addi r4, r4, 1",
            "addi r3, r3, -1",
            "beqid r3, 12",
            "addi r5, r5, 2",
            "bri -16",
            "bri 0" };

    /** The loop of ONE_LOOP, then one of the same shape that runs 8 times. */
    public static final String[] TWO_LOOPS = {
            "addi r3, r0, 10",
            "bri 4",
            "addi r4, r4, 1",
            "addi r3, r3, -1",
            "beqid r3, 12",
            "addi r5, r5, 2",
            "bri -16",
            "addi r3, r0, 8",
            "bri 4",
            "addi r6, r6, 3",
            "addi r3, r3, -1",
            "beqid r3, 12",
            "addi r7, r7, 1",
            "bri -16",
            "bri 0" };

    /** What a run gives: the processor's results and dispenser, and the identification results. */
    public static class Run {
        public final File elf;
        public final ElfProcessorResults results;
        public final MegablockDispenser dispenser;
        public final IdentificationResults idResults;

        Run(File elf, ElfProcessorResults results, MegablockDispenser dispenser, IdentificationResults idResults) {
            this.elf = elf;
            this.results = results;
            this.dispenser = dispenser;
            this.idResults = idResults;
        }
    }

    public static MbSimulatorData simulatorData() {
        return MbSimulatorSetup.newSystemDataDefault();
    }

    /** The detection options of a default MegablockCoverageSetup. */
    public static MegaBlockDetectionData detectionData() {
        SetupData setup = SetupData.create(SetupDefinition.create(MegablockCoverageSetup.class));
        return MegablockCoverageSetup.newData(setup).mbDetectionData;
    }

    /**
     * Writes the program as an ELF file in the folder and runs it through an ElfProcessor that writes all its files
     * into outputFolder (none when null), then through single-address identification with the processor's dispenser.
     */
    public static Run run(File folder, String name, String[] program, File outputFolder) {
        File elf = TestPrograms.writeElf(new File(folder, name + ".elf"), program);
        MbSimulatorData simulatorData = simulatorData();
        MegablockInfoData infoData = new MegablockInfoData(false, false, new ConnectionType[0], false, false, null,
                true);
        ElfProcessor processor = new ElfProcessor(simulatorData, detectionData(), infoData, 1.0, true, true, true,
                true, outputFolder, false);
        ElfProcessorResults results = processor.processFile(elf);
        MegablockDispenser dispenser = processor.getMegablockDispenser();
        IdentificationResults idResults = new SingleAddressIdentification(simulatorData).process(elf, dispenser);
        return new Run(elf, results, dispenser, idResults);
    }
}
