package org.suikasoft.jOptions.DataStore;

import org.suikasoft.jOptions.Datakey.DataKey;

public abstract class ADataClass<T> implements DataClass<T> {

    public ADataClass() {
    }

    @Override
    public <K> K get(DataKey<K> key) {
        return null;
    }
}
