// Stand-in for the specs-util library (pt.up.fe.specs.util.utilities): only the members this project calls.
package pt.up.fe.specs.util.utilities;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

import pt.up.fe.specs.util.SpecsStrings;

/**
 * Collects elements scheduled on numbered lines and prints one row per line, from line 0 to the
 * last used line: the line number zero-padded to the width of the last one, " -> ", then the
 * line's elements in adding order separated by " | " ("---" for a line without elements).
 */
public class ScheduledLinesBuilder {

    private final TreeMap<Integer, List<String>> lines;

    public ScheduledLinesBuilder() {
        this.lines = new TreeMap<>();
    }

    public void addElement(String element, int line) {
        lines.computeIfAbsent(line, k -> new ArrayList<>()).add(element);
    }

    @Override
    public String toString() {
        if (lines.isEmpty()) {
            return "";
        }
        int lastLine = lines.lastKey();
        int numberSize = Integer.toString(lastLine).length();

        StringBuilder builder = new StringBuilder();
        for (int i = 0; i <= lastLine; i++) {
            List<String> elements = lines.get(i);
            String text = elements == null ? "---" : String.join(" | ", elements);
            builder.append(SpecsStrings.padLeft(Integer.toString(i), numberSize, '0')).append(" -> ")
                    .append(text).append("\n");
        }
        return builder.toString();
    }
}
