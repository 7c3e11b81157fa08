// Stand-in for the specs-util library (pt.up.fe.specs.util.utilities): only the members this project calls.
package pt.up.fe.specs.util.utilities;

import java.util.ArrayList;
import java.util.List;

/**
 * A fixed list of strings (the choices of a setup field; the project only hands it over).
 */
public class StringList {

    private final List<String> strings;

    public StringList(List<String> strings) {
        this.strings = new ArrayList<>(strings);
    }
}
