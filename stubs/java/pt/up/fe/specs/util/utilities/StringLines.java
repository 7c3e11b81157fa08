package pt.up.fe.specs.util.utilities;

import java.util.Iterator;

public class StringLines implements Iterable<String> {

    @Override
    public Iterator<String> iterator() {
        return null;
    }

    public static StringLines newInstance(String arg0) {
        return null;
    }
}
