package org.fenlatro.DymaLib.MegablockRuntime.Counter;

import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Counts, per megablock id, its appearances in a run, the iterations it ran (in total and at most in one
 * appearance) and the cycles the run spent in it. Coverage is the part of a run's cycles spent in megablocks.
 * <p>
 * Every id is added to all the maps at its first appearance, so the maps always hold the same ids, in the order of
 * their first appearances.
 */
public class MegablockCounterWithCoverageV2 {

    private final String namePrefix;

    private final Map<Integer, Integer> megablockCounters;
    private final Map<Integer, Integer> megablockIterations;
    private final Map<Integer, Integer> megablockIterationsMax;
    private final Map<Integer, Long> megablockCycles;

    /**
     * @param namePrefix
     *            the start of the megablock names (the program's base name)
     */
    public MegablockCounterWithCoverageV2(String namePrefix) {
        this.namePrefix = namePrefix;

        this.megablockCounters = new LinkedHashMap<>();
        this.megablockIterations = new LinkedHashMap<>();
        this.megablockIterationsMax = new LinkedHashMap<>();
        this.megablockCycles = new LinkedHashMap<>();
    }

    /**
     * A new appearance of the megablock starts.
     */
    public void addAppearance(int id) {
        megablockCounters.merge(id, 1, Integer::sum);
        megablockIterations.putIfAbsent(id, 0);
        megablockIterationsMax.putIfAbsent(id, 0);
        megablockCycles.putIfAbsent(id, 0L);
    }

    /**
     * Adds iterations to the megablock's total; iterationsInAppearance is the count the current appearance reached
     * with them.
     */
    public void addIterations(int id, int iterations, int iterationsInAppearance) {
        megablockIterations.merge(id, iterations, Integer::sum);
        megablockIterationsMax.merge(id, iterationsInAppearance, Math::max);
    }

    public void addCycles(int id, long cycles) {
        megablockCycles.merge(id, cycles, Long::sum);
    }

    /**
     * Appearances per id.
     */
    public Map<Integer, Integer> getMegablockCounters() {
        return megablockCounters;
    }

    /**
     * Iterations per id, over all appearances.
     */
    public Map<Integer, Integer> getMegablockIterations() {
        return megablockIterations;
    }

    /**
     * Most iterations of one appearance, per id.
     */
    public Map<Integer, Integer> getMegablockIterationsMax() {
        return megablockIterationsMax;
    }

    /**
     * Cycles spent in each megablock, per id.
     */
    public Map<Integer, Long> getIndividualMegablockCyclesById() {
        return megablockCycles;
    }

    public long getTotalMegablockCycles() {
        long total = 0;
        for (Long cycles : megablockCycles.values()) {
            total += cycles;
        }
        return total;
    }

    /**
     * Cycles in megablocks over the run's cycles, e.g. 300 / 1000 = 0.3 (NaN when both are 0).
     */
    public double getTotalMegablockCoverage(long totalCycles) {
        return (double) getTotalMegablockCycles() / (double) totalCycles;
    }

    /**
     * The megablock's cycles over the run's cycles.
     */
    public double getIndividualCoverage(Integer id, long totalCycles) {
        return (double) megablockCycles.get(id) / (double) totalCycles;
    }

    /**
     * The total coverage as a percentage, e.g. "30.00%".
     */
    public String getTotalCoverageString(long totalCycles) {
        return toPercentage(getTotalMegablockCoverage(totalCycles));
    }

    /**
     * One line per megablock: "name: 30.00% (300 cycles)".
     */
    public String getIndividualCoverageString(long totalCycles) {
        StringBuilder builder = new StringBuilder();
        for (Integer id : megablockCycles.keySet()) {
            if (builder.length() > 0) {
                builder.append("\n");
            }
            builder.append(getStringId(id)).append(": ").append(toPercentage(getIndividualCoverage(id, totalCycles)))
                    .append(" (").append(megablockCycles.get(id)).append(" cycles)");
        }
        return builder.toString();
    }

    /**
     * The name of the megablock with this id: the name prefix, '-' and the id.
     */
    public String getStringId(Integer id) {
        return namePrefix + "-" + id;
    }

    private static String toPercentage(double coverage) {
        return String.format(Locale.ENGLISH, "%.2f%%", coverage * 100);
    }
}
