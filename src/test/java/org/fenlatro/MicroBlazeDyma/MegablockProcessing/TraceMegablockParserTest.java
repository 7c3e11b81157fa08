/*
 * Feeds synthetic instruction streams, one instruction at a time, to a TraceMegablockParser set up
 * with an MbJumpDetector and the program name "prog". The tests then check where basic blocks end,
 * which repeated patterns become megablocks, and the counts of appearances, iterations and cycles.
 * A separate test covers the coverage figures of MegablockCounterWithCoverageV2. Each listing
 * always sits at the same addresses, so repeating it in the list reads as a loop.
 */
package org.fenlatro.MicroBlazeDyma.MegablockProcessing;

import static org.junit.Assert.assertEquals;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.LoopDetectorV2.MegaBlockV2.Setup.MegaBlockDetectionData;
import org.fenlatro.DymaLib.MegablockRuntime.RuntimeMegablock;
import org.fenlatro.DymaLib.MegablockRuntime.Counter.MegablockCounterWithCoverageV2;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlaze.legacy.MbJumpDetector;
import org.junit.Test;

/**
 * The detector's rules on synthetic traces: a block is a list of instructions at consecutive addresses.
 */
public class TraceMegablockParserTest {

    /**
     * Each instruction lies four bytes after the previous one, and all of them share the given
     * cycle count.
     */
    private static List<MbInstruction> block(int address, int cycles, String... lines) {
        List<MbInstruction> block = new ArrayList<>();
        for (String line : lines) {
            block.add(MbInstruction.create(address, line, cycles));
            address += 4;
        }
        return block;
    }

    // A loop body ending in a delayed branch (its delay slot included) and one ending in a branch without delay slot
    private static final List<MbInstruction> A = block(0x10, 1, "addik r3, r3, -1", "bneid r3, -4", "addik r4, r4, 1");
    /**
     * B covers 0x40 and 0x44 at two cycles each, so an iteration costs 4 cycles.
     */
    private static final List<MbInstruction> B = block(0x40, 2, "addik r5, r5, 1", "bnei r5, -4");
    /**
     * X at 0x80 and 0x84 ends in an unconditional jump and separates the patterns.
     */
    private static final List<MbInstruction> X = block(0x80, 1, "addik r6, r6, 1", "bri 8");

    /**
     * Every instruction of every block goes through nextInstruction in list order, and
     * maxPatternSize goes into the detection data.
     */
    private static TraceMegablockParser parse(int maxPatternSize, List<List<MbInstruction>> blocks) {
        TraceMegablockParser parser = new TraceMegablockParser(new MegaBlockDetectionData(maxPatternSize,
                new MbJumpDetector()), "prog");
        for (List<MbInstruction> block : blocks) {
            block.forEach(parser::nextInstruction);
        }
        return parser;
    }

    private static List<Integer> addresses(RuntimeMegablock megablock) {
        List<Integer> addresses = new ArrayList<>();
        megablock.getInstructions().forEach(inst -> addresses.add(inst.getAddress32()));
        return addresses;
    }

    @Test
    public void basicBlocksEndAtJumpsAndAfterDelaySlots() {
        MbJumpDetector detector = new MbJumpDetector();
        MbInstruction add = MbInstruction.create(0, "addik r3, r3, 1", 1);
        // Each row holds the previous instruction, the current one, and whether the current one
        // ends a block. A delayed branch leaves its block open for the delay slot, which then ends
        // it, while bri and brk end the block themselves.
        Object[][] cases = {
                // previous, current, ends a block
                { null, add, false },
                { null, MbInstruction.create(0, "bri 8", 1), true },
                { null, MbInstruction.create(0, "bneid r3, -4", 1), false },
                { MbInstruction.create(0, "bneid r3, -4", 1), add, true },
                { MbInstruction.create(0, "rtsd r15, 8", 1), add, true },
                { MbInstruction.create(0, "beqi r3, 8", 1), add, false },
                { null, MbInstruction.create(0, "brk r15, r3", 1), true }, };
        for (Object[] c : cases) {
            // Arrays.toString of the row labels a failing case.
            assertEquals(Arrays.toString(c), c[2],
                    detector.endsBasicBlock((MbInstruction) c[0], (MbInstruction) c[1]));
        }

        // The delay slot ends the megablock of A; B ends at its branch
        TraceMegablockParser parser = parse(4, Arrays.asList(A, A, B, B, X));
        // A's megablock includes the delay slot at 0x18.
        assertEquals(Arrays.asList(0x10, 0x14, 0x18), addresses(parser.getMegablocks().get(0)));
        assertEquals(Arrays.asList(0x40, 0x44), addresses(parser.getMegablocks().get(1)));
    }

    @Test
    public void patternOfSeveralBlocksRepeatedBackToBack() {
        // X A X A X A: the smallest repeated sequence is (X, A)
        TraceMegablockParser parser = parse(4, Arrays.asList(X, A, X, A, X, A, B));
        // (X, A) repeats three times, giving one megablock of five instructions, X first, with 3
        // iterations under id 1.
        assertEquals(1, parser.getMegablocks().size());
        assertEquals(Arrays.asList(0x80, 0x84, 0x10, 0x14, 0x18), addresses(parser.getMegablocks().get(0)));
        assertEquals(Integer.valueOf(3), parser.getMegablockIdCounter().getMegablockIterations().get(1));

        // Too long for a maximum of one basic block
        assertEquals(0, parse(1, Arrays.asList(X, A, X, A, X, A)).getMegablocks().size());
    }

    @Test
    public void appearanceEndsAndCountsAgainWhenSeenLater() {
        // A runs four times, then B three times, then A twice, with X between them; A becomes
        // megablock 1 and B megablock 2.
        TraceMegablockParser parser = parse(4, Arrays.asList(A, A, A, A, X, B, B, B, X, A, A, X));
        MegablockCounterWithCoverageV2 counter = parser.getMegablockIdCounter();
        // A's second run counts as a second appearance of id 1 rather than a new megablock. That
        // gives 2 appearances, 4 + 2 = 6 iterations, and at most 4 in one appearance.
        assertEquals(Map.of(1, 2, 2, 1), counter.getMegablockCounters());
        assertEquals(Map.of(1, 6, 2, 3), counter.getMegablockIterations());
        assertEquals(Map.of(1, 4, 2, 3), counter.getMegablockIterationsMax());
        // A: 6 iterations of 3 one-cycle instructions; B: 3 iterations of 2 two-cycle instructions
        assertEquals(Map.of(1, 18L, 2, 12L), counter.getIndividualMegablockCyclesById());
        // The string id joins the program name and the megablock id.
        assertEquals("prog-2", counter.getStringId(2));

        // Every followed instruction counts, those of an unfinished last iteration included
        parser = parse(4, Arrays.asList(A, A, A.subList(0, 1), X));
        // Two full iterations of A plus its first instruction give 3 + 3 + 1 = 7 cycles.
        assertEquals(Long.valueOf(7), parser.getMegablockIdCounter().getIndividualMegablockCyclesById().get(1));
    }

    @Test
    public void coverageArithmetic() {
        MegablockCounterWithCoverageV2 counter = new MegablockCounterWithCoverageV2("prog");
        counter.addAppearance(1);
        counter.addCycles(1, 200);
        counter.addAppearance(3);
        counter.addCycles(3, 100);

        // 200 + 100 cycles over 1000 gives 0.3. Each megablock's line shows its share to two
        // decimals, and the lines for 1 and 3 are separated by a newline.
        assertEquals(0.3, counter.getTotalMegablockCoverage(1000), 1e-9);
        assertEquals("30.00%", counter.getTotalCoverageString(1000));
        assertEquals("prog-1: 20.00% (200 cycles)\nprog-3: 10.00% (100 cycles)",
                counter.getIndividualCoverageString(1000));
        // With zero total cycles the coverage is NaN, and assertEquals with doubles treats two
        // NaNs as equal.
        assertEquals(Double.NaN, new MegablockCounterWithCoverageV2("prog").getTotalMegablockCoverage(0), 0);
    }
}
