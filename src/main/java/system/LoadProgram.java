package system;

import java.util.Map;
import org.fenlatro.ElfParser.Entity;

public class LoadProgram {

    public static Map<Long, Integer> getBinaryData(Entity arg0) {
        return null;
    }
}
