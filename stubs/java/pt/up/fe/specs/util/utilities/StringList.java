// Stand-in for the specs-util library (pt.up.fe.specs.util.utilities): only the members this project calls.
package pt.up.fe.specs.util.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed list of strings (for example the choices of a setup field).
 */
public class StringList {

    private final List<String> strings;

    public StringList(List<String> strings) {
        this.strings = new ArrayList<>(strings);
    }

    public List<String> getStringList() {
        return strings;
    }
}
