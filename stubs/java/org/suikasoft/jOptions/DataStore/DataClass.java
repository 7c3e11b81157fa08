package org.suikasoft.jOptions.DataStore;

import org.suikasoft.jOptions.Datakey.DataKey;

public interface DataClass<T> {

    <K> K get(DataKey<K> arg0);
}
