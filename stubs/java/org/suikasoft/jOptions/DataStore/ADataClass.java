// Stand-in for the jOptions library (org.suikasoft.jOptions.DataStore): only the members this project calls.
package org.suikasoft.jOptions.DataStore;

import java.util.HashMap;
import java.util.Map;

import org.suikasoft.jOptions.Datakey.DataKey;

/**
 * Holds option values by key name. A key that was never set gives its decoded default.
 */
public abstract class ADataClass<T extends ADataClass<T>> implements DataClass<T> {

    private final Map<String, Object> values;

    public ADataClass() {
        this.values = new HashMap<>();
    }

    @Override
    @SuppressWarnings("unchecked")
    public <K> K get(DataKey<K> key) {
        if (values.containsKey(key.getName())) {
            return (K) values.get(key.getName());
        }
        return key.getDefault();
    }

    /**
     * Sets the key's value and returns this object.
     */
    @SuppressWarnings("unchecked")
    public <K> T set(DataKey<K> key, K value) {
        values.put(key.getName(), value);
        return (T) this;
    }
}
