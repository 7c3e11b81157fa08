package org.fenlatro.MicroBlazeDyma;

import java.io.File;

public class MicroBlazeDymaInit {

    public static MicroBlazeDymaInit.Persistence PERSISTENCE;

    public static class Persistence {
        public <T> T read(File arg0, Class<T> arg1) {
            return null;
        }
    }
}
