package system.memory;

import system.cpu.CPU32;
import system.cpu.Endianness;
import system.cpu.InstructionSet;

public abstract class MBMemory {

    public int getByteData(Endianness arg0, int arg1) {
        return 0;
    }

    public int getData() {
        return 0;
    }

    public int getHalfWordData(Endianness arg0, int arg1) {
        return 0;
    }

    public int getWord(int arg0) {
        return 0;
    }

    public boolean isAccessingMemory() {
        return false;
    }

    public int putByte(int arg0, int arg1) {
        return 0;
    }

    public int putHalfWord(int arg0, int arg1) {
        return 0;
    }

    public void putMemoryWord(int arg0, int arg1) {
        
    }

    public int putWord(int arg0, int arg1) {
        return 0;
    }

    public void setCPU(CPU32 arg0) {
        
    }

    public void setInstructionSetArchitecture(InstructionSet arg0) {
        
    }

    public void setLMB_range(int arg0, int arg1) {
        
    }
}
