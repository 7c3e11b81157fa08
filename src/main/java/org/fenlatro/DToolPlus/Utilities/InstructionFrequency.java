/*
 * Collects, per instruction name, how often it occurred and how many cycles it took in total, and
 * reports the mean cycles per occurrence. Each add call feeds the same name into both accumulator
 * maps, so every name added through it appears in both. getAverageCyclesPerInst divides one map's
 * value by the other's, and toString prints those averages sorted by name.
 */
package org.fenlatro.DToolPlus.Utilities;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import pt.up.fe.specs.util.collections.AccumulatorMapL;

public class InstructionFrequency {

    public final AccumulatorMapL<String> instructionsFrequency;
    public final AccumulatorMapL<String> instructionsCycles;

    public InstructionFrequency() {
        instructionsFrequency = new AccumulatorMapL<>();
        instructionsCycles = new AccumulatorMapL<>();
    }

    public void add(String instructionName, Integer cycles) {
        instructionsFrequency.add(instructionName);
        instructionsCycles.add(instructionName, cycles);
    }

    public Map<String, Double> getAverageCyclesPerInst() {
        Map<String, Double> cyclesPerInst = new HashMap<>();
        for (String key : instructionsFrequency.getAccMap().keySet()) {
            // The cast forces floating-point division: if the frequency map holds 2 for a key and
            // the cycles map holds 8, the average is 4.0 rather than an integer quotient.
            double avg = instructionsCycles.getCount(key)
                    / (double) instructionsFrequency.getCount(key);
            cyclesPerInst.put(key, avg);
        }

        return cyclesPerInst;
    }

    @Override
    public String toString() {
        Map<String, Double> cyclesPerInst = getAverageCyclesPerInst();
        List<String> keys = new ArrayList<>(cyclesPerInst.keySet());
        Collections.sort(keys);

        // The formatter follows the default locale, so the decimal separator and the rounding of
        // the printed averages depend on it.
        NumberFormat doubleFormat = NumberFormat.getNumberInstance();

        StringBuilder builder = new StringBuilder();
        for (String key : keys) {
            builder.append(key).append(": ").append(doubleFormat.format(cyclesPerInst.get(key))).append(" cycles\n");
        }

        return builder.toString();
    }
}
