package org.fenlatro.ElfParser;

public class Entity {

    public static Entity load(String arg0) {
        return null;
    }
}
