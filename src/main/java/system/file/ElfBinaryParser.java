package system.file;

import java.util.Map;

public class ElfBinaryParser {

    public ElfBinaryParser() {
    }

    public Map<Long, Integer> getBinaryData() {
        return null;
    }

    public void load(String arg0, int arg1) throws ElfBinaryParserException {
        
    }

    public void loadBinaryData() throws ElfBinaryParserException {
        
    }

    public void showHeader() {
        
    }

    public void showSize() {
        
    }
}
