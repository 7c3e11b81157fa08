// Stand-in for the specs-util library (pt.up.fe.specs.util.collections): only the members this project calls.
package pt.up.fe.specs.util.collections;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Sums a long amount per key; keys keep their first-added order.
 */
public class AccumulatorMapL<T> {

    private final Map<T, Long> accMap;

    public AccumulatorMapL() {
        this.accMap = new LinkedHashMap<>();
    }

    /**
     * Counts one more for the key.
     */
    public void add(T key) {
        add(key, 1);
    }

    public void add(T key, long amount) {
        accMap.merge(key, amount, Long::sum);
    }

    public Map<T, Long> getAccMap() {
        return accMap;
    }

    /**
     * The key's total, 0 for a key never added.
     */
    public long getCount(T key) {
        return accMap.getOrDefault(key, 0L);
    }
}
