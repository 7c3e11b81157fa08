// Stand-in for the specs-util library (pt.up.fe.specs.util.csv): only the members this project calls.
package pt.up.fe.specs.util.csv;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds comma-separated text: the header line, then one line per addLine call. Values are written
 * with String.valueOf.
 */
public class CsvWriter {

    private static final String SEPARATOR = ",";

    private final List<String> header;
    private final List<List<String>> lines;

    public CsvWriter(List<String> header) {
        this.header = new ArrayList<>(header);
        this.lines = new ArrayList<>();
    }

    public void addLine(Object... values) {
        List<String> line = new ArrayList<>();
        for (Object value : values) {
            line.add(String.valueOf(value));
        }
        lines.add(line);
    }

    public String buildCsv() {
        StringBuilder builder = new StringBuilder();
        builder.append(String.join(SEPARATOR, header)).append('\n');
        for (List<String> line : lines) {
            builder.append(String.join(SEPARATOR, line)).append('\n');
        }
        return builder.toString();
    }
}
