package system.memory;

import system.SysteM;

public class Memory extends MBMemory {

    public Memory(boolean arg0) throws MemoryException {
    }

    public int getMemoryWord(int arg0) throws MemoryException {
        return 0;
    }

    public long getOPB_begin() {
        return 0;
    }

    public long getOPB_end() {
        return 0;
    }

    public String toString(SysteM arg0) throws MemoryException {
        return null;
    }
}
