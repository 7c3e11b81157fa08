// Stand-in for the jOptions library (org.suikasoft.jOptions.Datakey): only the members this project calls.
package org.suikasoft.jOptions.Datakey;

import java.io.File;

/**
 * Creates keys of the common types. Without default text a bool key defaults to false and the
 * others to null.
 */
public class KeyFactory {

    public static DataKey<Boolean> bool(String id) {
        return new DataKey<>(text -> Boolean.parseBoolean(text == null ? null : text.trim()), null);
    }

    public static DataKey<File> file(String id) {
        return new DataKey<>(text -> text == null ? null : new File(text), null);
    }

    /**
     * Decimal or "0x" hex text, as Integer.decode reads it.
     */
    public static DataKey<Integer> integer(String id) {
        return new DataKey<>(text -> text == null ? null : Integer.decode(text.trim()), null);
    }

    public static DataKey<String> string(String id) {
        return new DataKey<>(text -> text, null);
    }
}
