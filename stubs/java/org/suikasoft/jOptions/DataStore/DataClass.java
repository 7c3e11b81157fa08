// Stand-in for the jOptions library (org.suikasoft.jOptions.DataStore): only the members this project calls.
package org.suikasoft.jOptions.DataStore;

import org.suikasoft.jOptions.Datakey.DataKey;

/**
 * Something that gives a value for each option key.
 */
public interface DataClass<T> {

    <K> K get(DataKey<K> key);
}
