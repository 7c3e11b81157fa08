package pt.up.fe.specs.util.collections;

import java.util.List;
import java.util.Map;

public class MultiMap<K, V> {

    public MultiMap() {
    }

    public Map<K, List<V>> getMap() {
        return null;
    }

    public void put(K arg0, V arg1) {
        
    }
}
