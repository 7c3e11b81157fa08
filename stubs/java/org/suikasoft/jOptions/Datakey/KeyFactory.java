package org.suikasoft.jOptions.Datakey;

import java.io.File;

public class KeyFactory {

    public static DataKey<Boolean> bool(String arg0) {
        return null;
    }

    public static DataKey<File> file(String arg0) {
        return null;
    }

    public static DataKey<Integer> integer(String arg0) {
        return null;
    }

    public static DataKey<String> string(String arg0) {
        return null;
    }
}
