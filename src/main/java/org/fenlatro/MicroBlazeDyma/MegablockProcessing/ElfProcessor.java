/*
 * Takes one program from input to outputs. processFile streams its instructions into a
 * TraceMegablockParser and can copy each step to a trace file and to incremental stats. It then
 * closes the stream and hands the megablocks it found to buildMegablocks. buildMegablocks makes a
 * graph and an assembly record for each megablock and packs them, with the counter, into a
 * MegablockDispenser stored in a field. The options are fixed at construction, and that dispenser
 * is the only state that changes between calls.
 */
package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.io.Writer;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.fenlatro.DToolPlus.DToolReader;
import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.DymaLib.MegablockInfo.MegablockInfoData;
import org.fenlatro.DymaLib.MegablockRuntime.RuntimeMegablock;
import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.DymaLib.XStream.BaseGraphXml;
import org.fenlatro.DymaLib.XStream.MegablockCounterWithCoverageXml;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlazeDyma.MicroBlazeDymaInit;
import org.fenlatro.MicroBlazeDyma.MicroBlazeDymaUtils;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraph;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.MicroBlazeGraphBuilder;
import org.fenlatro.MicroBlazeDyma.Utils.TraceStatsFile;
import org.fenlatro.MicroBlazeDyma.Utils.TraceStatsIncremental;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenser;
import org.fenlatro.MicroBlazeDyma.Utils.MegablockDispenser.MegablockDispenserManual;

import pt.up.fe.specs.binarytranslation.legacy.TraceInstruction32;
import pt.up.fe.specs.binarytranslation.legacy.TraceInstructionStream;
import pt.up.fe.specs.util.SpecsIo;
import pt.up.fe.specs.util.SpecsLogs;

/**
 * Runs a program (or reads a trace) through DToolReader, finds its megablocks with a TraceMegablockParser, and
 * builds the graph and assembly of each one.
 * <p>
 * Files go into the output folder, each when its option asks for it (none without a folder): per megablock
 * "&lt;name&gt;-megablock.xml" (graph) and "&lt;name&gt;-mbasm.xml" (assembly); per program
 * "&lt;basename&gt;-mbcoverage.xml" (counters), "&lt;basename&gt;-tracestats.txt" (TraceStatsFile, every interval of
 * minutes while it runs, TraceStatsIncremental taking 1 minute for an interval of 0 or less, and at the end) and,
 * unless traceless, "&lt;basename&gt;.trace" (the executed instructions as "address: word" lines).
 */
public class ElfProcessor {

    /**
     * Suffixes appended to the megablock name (graph, asm) or to the program basename (coverage,
     * trace) to form the file names inside outputFolder.
     */
    public static final String GRAPH_SUFFIX = "-megablock.xml";
    public static final String ASM_SUFFIX = "-mbasm.xml";
    public static final String COVERAGE_SUFFIX = "-mbcoverage.xml";
    public static final String TRACE_SUFFIX = ".trace";

    /**
     * Settings handed on to the reader, the megablock detector and the graph builder; this class
     * only passes them along.
     */
    private final MbSimulatorData mbSystemData;
    private final MegaBlockDetectionData mbDetectionData;
    private final MegablockInfoData mbInfoData;
    /**
     * Passed as given to TraceStatsIncremental, and used only when writeTraceStats is set and
     * outputFolder is non-null.
     */
    private final double traceStatsIntervalMinutes;
    private final boolean writeGraphs;
    private final boolean writeAsm;
    private final boolean writeCoverage;
    private final boolean writeTraceStats;
    /**
     * May be null; a null folder turns off every file output, whatever the write flags and
     * traceless say.
     */
    private final File outputFolder;
    private final boolean traceless;

    /**
     * Replaced by each processFile call that gets past the reader. A call that returns null leaves
     * the earlier dispenser in place.
     */
    private MegablockDispenser megablockDispenser;

    /**
     * Only stores the options; nothing is read, opened or created until processFile runs.
     */
    public ElfProcessor(MbSimulatorData mbSystemData, MegaBlockDetectionData mbDetectionData,
            MegablockInfoData mbInfoData, double traceStatsIntervalMinutes, boolean writeGraphs, boolean writeAsm,
            boolean writeCoverage, boolean writeTraceStats, File outputFolder, boolean traceless) {
        this.mbSystemData = mbSystemData;
        this.mbDetectionData = mbDetectionData;
        this.mbInfoData = mbInfoData;
        this.traceStatsIntervalMinutes = traceStatsIntervalMinutes;
        this.writeGraphs = writeGraphs;
        this.writeAsm = writeAsm;
        this.writeCoverage = writeCoverage;
        this.writeTraceStats = writeTraceStats;
        this.outputFolder = outputFolder;
        this.traceless = traceless;

        this.megablockDispenser = null;
    }

    /**
     * The megablocks found by the last processFile, or null before the first.
     */
    public MegablockDispenser getMegablockDispenser() {
        return megablockDispenser;
    }

    /**
     * Returns null, with a warning, when the file cannot be read as a program or a trace.
     */
    public ElfProcessorResults processFile(File program) {
        // A null stream means the file could be read neither as a program nor as a trace, and this
        // is the only path on which processFile returns null.
        TraceInstructionStream traceStream = DToolReader.newDToolReader(program, mbSystemData);
        if (traceStream == null) {
            SpecsLogs.msgWarn("Could not process '" + program + "'.");
            return null;
        }

        String basename = MicroBlazeDymaUtils.getBasename(program);
        // The folder is created before any writer opens, so the trace file and the stats files can
        // be created even if the folder did not exist.
        if (outputFolder != null) {
            outputFolder.mkdirs();
        }

        TraceMegablockParser parser = new TraceMegablockParser(mbDetectionData, basename);
        // Example: with traceless false, folder "out" and basename "prog", the file is
        // out/prog.trace. If traceless is true or the folder is null, the file is null, which also
        // disables the trace writer below.
        File traceFile = traceless || outputFolder == null ? null : new File(outputFolder, basename + TRACE_SUFFIX);

        // Either resource may be null, because try-with-resources skips closing a null resource.
        // Both are closed once the loop ends, before the stream's totals are read.
        try (Writer traceWriter = traceFile == null ? null : Files.newBufferedWriter(traceFile.toPath());
                TraceStatsIncremental traceStats = writeTraceStats && outputFolder != null
                        ? new TraceStatsIncremental(traceStatsIntervalMinutes, traceStream, parser, mbDetectionData,
                                basename, outputFolder)
                        : null) {

            TraceInstruction32 traceInstruction;
            // Runs until the stream returns null. Each instruction goes to the parser first and
            // then to the trace file and the stats, so the stats see parser state that already
            // includes it.
            while ((traceInstruction = traceStream.nextTraceInstruction()) != null) {
                // The cast expects the reader to yield MicroBlaze instructions; any other kind
                // would throw ClassCastException.
                MbInstruction instruction = (MbInstruction) traceInstruction;
                parser.nextInstruction(instruction);

                if (traceWriter != null) {
                    writeTraceLine(traceWriter, instruction);
                }
                if (traceStats != null) {
                    traceStats.step();
                }
            }
        } catch (IOException e) {
            // An IOException from writing or closing is rethrown unchecked, so processFile
            // declares no checked exception.
            throw new RuntimeException("Could not write the trace file '" + traceFile + "'", e);
        }

        // The totals are taken before the stream is closed and go both to the final stats file and
        // to the results.
        long totalCycles = traceStream.getCycles();
        long totalInstructions = traceStream.getNumInstructions();
        traceStream.close();

        // The same counter names each megablock in buildMegablocks and is also used for the
        // coverage XML, the stats file, the dispenser and the results.
        MegablockCounterWithCoverageV2 counter = parser.getMegablockIdCounter();
        megablockDispenser = buildMegablocks(parser.getMegablocks(), counter);

        // Coverage and the final stats are written after the dispenser is built, so they are
        // produced only if every megablock graph was built without an exception.
        if (outputFolder != null && writeCoverage) {
            SpecsIo.write(new File(outputFolder, basename + COVERAGE_SUFFIX),
                    new MegablockCounterWithCoverageXml().toXml(counter));
        }
        if (outputFolder != null && writeTraceStats) {
            SpecsIo.write(new File(outputFolder, basename + TraceStatsFile.FILENAME_SUFFIX),
                    TraceStatsFile.getContents(counter, totalCycles, totalInstructions, mbDetectionData));
        }

        return new ElfProcessorResults(traceFile, counter, totalCycles, totalInstructions);
    }

    private static void writeTraceLine(Writer writer, MbInstruction instruction) throws IOException {
        // Uses the word read from the trace when present, otherwise re-encodes the instruction.
        // Example: address 0x50 with word 0x12345678 gives "0x00000050: 0x12345678", and a
        // negative word such as -1 prints as ffffffff.
        int word = instruction.getWord() != null ? instruction.getWord() : instruction.encode();
        writer.write(String.format("0x%08x: 0x%08x\n", instruction.getAddress32(), word));
    }

    /**
     * Megablocks are handled in the parser's order, so the graph and asm lists stay index-aligned
     * for the dispenser.
     */
    private MegablockDispenser buildMegablocks(List<RuntimeMegablock> megablocks,
            MegablockCounterWithCoverageV2 counter) {
        List<BaseGraph> graphs = new ArrayList<>();
        List<MegablockAsm> asms = new ArrayList<>();

        for (RuntimeMegablock megablock : megablocks) {
            // The counter's string id names the graph and the asm record and prefixes both of
            // their output files.
            String name = counter.getStringId(megablock.getId());

            MicroBlazeGraph graph = MicroBlazeGraphBuilder.getBaseGraph(name, megablock, mbInfoData.ignoreRtsd);
            // The asm record keeps the builder's instruction listing and its map from instruction
            // index to node ids, which ties assembly lines to graph nodes.
            MegablockAsm asm = new MegablockAsm(name, graph.asmInstructions, graph.mbIndexNodeIdMap);

            graphs.add(graph.baseGraph);
            asms.add(asm);

            // Files are written as each megablock is built, so an exception on a later megablock
            // leaves the earlier files on disk.
            if (outputFolder != null && writeGraphs) {
                SpecsIo.write(new File(outputFolder, name + GRAPH_SUFFIX), new BaseGraphXml().toXml(graph.baseGraph));
            }
            if (outputFolder != null && writeAsm) {
                MicroBlazeDymaInit.PERSISTENCE.write(new File(outputFolder, name + ASM_SUFFIX), asm);
            }
        }

        return new MegablockDispenserManual(graphs, asms, counter);
    }
}
