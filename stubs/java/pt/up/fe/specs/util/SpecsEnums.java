// Stand-in for the specs-util library (pt.up.fe.specs.util): only the members this project calls.
package pt.up.fe.specs.util;

import java.util.ArrayList;
import java.util.List;

public class SpecsEnums {

    /**
     * The names of the given constants, in order.
     */
    public static <T extends Enum<T>> List<String> buildList(T[] values) {
        List<String> names = new ArrayList<>();
        for (T value : values) {
            names.add(value.name());
        }
        return names;
    }
}
