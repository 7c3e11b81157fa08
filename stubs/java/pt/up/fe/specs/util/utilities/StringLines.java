// Stand-in for the specs-util library (pt.up.fe.specs.util.utilities): only the members this project calls.
package pt.up.fe.specs.util.utilities;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

/**
 * The lines of a text ("\n", "\r\n" or "\r" ends a line), without their terminators.
 */
public class StringLines implements Iterable<String> {

    private final List<String> lines;

    private StringLines(List<String> lines) {
        this.lines = lines;
    }

    @Override
    public Iterator<String> iterator() {
        return lines.iterator();
    }

    public static StringLines newInstance(String text) {
        return new StringLines(Arrays.asList(text.split("\\r\\n|\\r|\\n")));
    }
}
