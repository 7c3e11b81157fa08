package system.file;

import java.util.Map;

public class SystemConfigParser {

    public SystemConfigParser() {
    }

    public Map<String, Integer> getCPU_inst_cond_latency() {
        return null;
    }

    public Map<String, Integer> getCPU_inst_latency() {
        return null;
    }

    public void load(String arg0) throws SystemConfigParserException {
        
    }
}
