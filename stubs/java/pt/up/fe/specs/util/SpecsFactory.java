package pt.up.fe.specs.util;

import java.util.Collection;
import java.util.List;
import java.util.Map;

public class SpecsFactory {

    public static <T> List<T> newArrayList() {
        return null;
    }

    public static <T> List<T> newArrayList(Collection<T> arg0) {
        return null;
    }

    public static <K, V> Map<K, V> newHashMap() {
        return null;
    }

    public static <K, V> Map<K, V> newLinkedHashMap() {
        return null;
    }
}
