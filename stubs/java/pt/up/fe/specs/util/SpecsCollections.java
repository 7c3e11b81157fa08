package pt.up.fe.specs.util;

import java.util.Map;

public class SpecsCollections {

    public static <K, V> Map<V, K> invertMap(Map<K, V> arg0) {
        return null;
    }
}
