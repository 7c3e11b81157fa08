package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.DymaLib.MegablockRuntime.RuntimeMegablock;
import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;

/**
 * Finds the megablocks of a run, fed one traced instruction at a time.
 * <p>
 * The trace is cut into basic blocks by the jump detector. When the last k basic blocks (k at most the maximum
 * pattern size, the smallest k first) repeat the k before them, the instructions of one repetition form a megablock
 * and an appearance of it starts, with two iterations done. While the trace keeps following the megablock's
 * instructions the appearance goes on, counting an iteration each time the megablock is completed, and the cycles of
 * every followed instruction. The first instruction that leaves it ends the appearance, and detection starts anew
 * from that instruction. The same sequence of basic blocks found again later is a new appearance of the same
 * megablock id. Ids start at 1, in the order megablocks are first found.
 */
public class TraceMegablockParser {

    private final MegaBlockDetectionData detectionData;
    private final MegablockCounterWithCoverageV2 counter;

    private final Map<List<Long>, Integer> patternIds;
    private final Map<Integer, RuntimeMegablock> megablocks;

    // Detection: the last basic blocks (at most twice the maximum pattern size) and the one being built
    private final List<List<MbInstruction>> blocks;
    private final List<Long> blockKeys;
    private List<MbInstruction> currentBlock;
    private MbInstruction previous;

    // The megablock being followed, or null
    private RuntimeMegablock active;
    private int activeIndex;
    private int activeIterations;

    /**
     * @param namePrefix
     *            the start of the megablock names given by the counter (the program's base name), or null
     */
    public TraceMegablockParser(MegaBlockDetectionData detectionData, String namePrefix) {
        this.detectionData = detectionData;
        this.counter = new MegablockCounterWithCoverageV2(namePrefix);

        this.patternIds = new HashMap<>();
        this.megablocks = new LinkedHashMap<>();

        this.blocks = new ArrayList<>();
        this.blockKeys = new ArrayList<>();
        this.currentBlock = new ArrayList<>();
        this.previous = null;

        this.active = null;
    }

    /**
     * The next instruction of the trace, with the cycles it took (MbInstruction.getCycles()).
     */
    public void nextInstruction(MbInstruction instruction) {
        if (active != null) {
            if (follows(instruction)) {
                previous = instruction;
                return;
            }

            // The appearance ends; this instruction starts a new basic block
            active = null;
        }

        currentBlock.add(instruction);
        boolean blockEnds = detectionData.jumpDetector.endsBasicBlock(previous, instruction);
        previous = instruction;

        if (blockEnds) {
            closeBlock();
        }
    }

    private boolean follows(MbInstruction instruction) {
        List<MbInstruction> instructions = active.getInstructions();
        if (instructions.get(activeIndex).getAddress32() != instruction.getAddress32()) {
            return false;
        }

        counter.addCycles(active.getId(), instruction.getCycles());

        activeIndex++;
        if (activeIndex == instructions.size()) {
            activeIndex = 0;
            activeIterations++;
            counter.addIterations(active.getId(), 1, activeIterations);
        }

        return true;
    }

    private void closeBlock() {
        List<MbInstruction> block = currentBlock;
        currentBlock = new ArrayList<>();

        blocks.add(block);
        blockKeys.add(getKey(block));
        if (blocks.size() > 2 * detectionData.maxPatternSize) {
            blocks.remove(0);
            blockKeys.remove(0);
        }

        int numBlocks = blocks.size();
        for (int size = 1; size <= detectionData.maxPatternSize && 2 * size <= numBlocks; size++) {
            List<Long> pattern = blockKeys.subList(numBlocks - size, numBlocks);
            List<Long> before = blockKeys.subList(numBlocks - 2 * size, numBlocks - size);
            if (pattern.equals(before)) {
                startAppearance(size);
                return;
            }
        }
    }

    /**
     * The last 2 * size blocks are two iterations of a megablock.
     */
    private void startAppearance(int size) {
        int numBlocks = blocks.size();
        List<Long> pattern = new ArrayList<>(blockKeys.subList(numBlocks - size, numBlocks));

        Integer id = patternIds.get(pattern);
        if (id == null) {
            id = patternIds.size() + 1;
            patternIds.put(pattern, id);

            List<MbInstruction> instructions = new ArrayList<>();
            for (List<MbInstruction> block : blocks.subList(numBlocks - size, numBlocks)) {
                instructions.addAll(block);
            }
            megablocks.put(id, new RuntimeMegablock(id, instructions));
        }

        long cycles = 0;
        for (List<MbInstruction> block : blocks.subList(numBlocks - 2 * size, numBlocks)) {
            for (MbInstruction instruction : block) {
                cycles += instruction.getCycles();
            }
        }

        counter.addAppearance(id);
        counter.addIterations(id, 2, 2);
        counter.addCycles(id, cycles);

        active = megablocks.get(id);
        activeIndex = 0;
        activeIterations = 2;

        // The blocks of this appearance belong to it alone
        blocks.clear();
        blockKeys.clear();
    }

    /**
     * A basic block runs straight from its first address, so that address and its length identify it.
     */
    private static long getKey(List<MbInstruction> block) {
        return ((long) block.get(0).getAddress32() << 32) | block.size();
    }

    /**
     * The counters of the megablocks found so far (an appearance in progress included).
     */
    public MegablockCounterWithCoverageV2 getMegablockIdCounter() {
        return counter;
    }

    /**
     * The megablocks found so far, in the order they were first found.
     */
    public List<RuntimeMegablock> getMegablocks() {
        return new ArrayList<>(megablocks.values());
    }
}
