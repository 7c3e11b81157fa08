// Stand-in for the jOptions library (org.suikasoft.jOptions.DataStore): only the members this project calls.
package org.suikasoft.jOptions.DataStore;

import org.suikasoft.jOptions.Datakey.DataKey;

/**
 * Option values by key. The project sets none, so each key gives its decoded default.
 */
public abstract class ADataClass<T extends ADataClass<T>> implements DataClass<T> {

    @Override
    public <K> K get(DataKey<K> key) {
        return key.getDefault();
    }
}
