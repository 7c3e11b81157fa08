// Stand-in for the jOptions library (org.suikasoft.jOptions.Datakey): only the members this project calls.
package org.suikasoft.jOptions.Datakey;

import java.util.function.Function;

/**
 * A typed option. Its default is kept as text and turned into the type's value by the
 * key's decoder, which also gives the value when there is no default text (null).
 */
public class DataKey<T> {

    private final Function<String, T> decoder;
    private final String defaultString;

    DataKey(Function<String, T> decoder, String defaultString) {
        this.decoder = decoder;
        this.defaultString = defaultString;
    }

    /**
     * A key like this one with the given default text.
     */
    public DataKey<T> setDefaultString(String defaultString) {
        return new DataKey<>(decoder, defaultString);
    }

    /**
     * The default text decoded into the key's type.
     */
    public T getDefault() {
        return decoder.apply(defaultString);
    }
}
