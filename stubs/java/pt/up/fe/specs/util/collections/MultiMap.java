// Stand-in for the specs-util library (pt.up.fe.specs.util.collections): only the members this project calls.
package pt.up.fe.specs.util.collections;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A list of values per key; keys keep their first-put order and values their put order.
 */
public class MultiMap<K, V> {

    private final Map<K, List<V>> map;

    public MultiMap() {
        this.map = new LinkedHashMap<>();
    }

    public Map<K, List<V>> getMap() {
        return map;
    }

    /**
     * Appends the value to the key's list.
     */
    public void put(K key, V value) {
        map.computeIfAbsent(key, k -> new ArrayList<>()).add(value);
    }
}
