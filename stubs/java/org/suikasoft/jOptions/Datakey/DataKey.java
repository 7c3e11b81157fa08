package org.suikasoft.jOptions.Datakey;

public interface DataKey<T> {

    DataKey<T> setDefaultString(String arg0);
}
