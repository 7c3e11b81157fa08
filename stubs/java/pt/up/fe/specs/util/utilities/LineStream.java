package pt.up.fe.specs.util.utilities;

import java.io.File;

public class LineStream {

    public void close() {
        
    }

    public static LineStream newInstance(File arg0) {
        return null;
    }

    public String nextLine() {
        return null;
    }
}
