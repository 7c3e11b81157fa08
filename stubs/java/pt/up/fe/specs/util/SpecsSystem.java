package pt.up.fe.specs.util;

import java.io.File;
import java.util.List;
import pt.up.fe.specs.util.system.ProcessOutputAsString;

public class SpecsSystem {

    public static void programStandardInit() {
        
    }

    public static ProcessOutputAsString runProcess(List<String> arg0, File arg1, boolean arg2, boolean arg3) {
        return null;
    }
}
