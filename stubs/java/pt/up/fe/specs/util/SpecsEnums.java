package pt.up.fe.specs.util;

import java.util.List;

public class SpecsEnums {

    public static <T extends Enum<T>> List<String> buildList(T[] arg0) {
        return null;
    }
}
