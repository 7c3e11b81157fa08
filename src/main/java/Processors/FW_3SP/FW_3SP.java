package Processors.FW_3SP;

import java.util.Map;
import system.cpu.CPUException;
import system.cpu.Endianness;
import system.cpu.Instruction;
import system.cpu.MBCPU;
import system.memory.MBMemory;
import system.memory.Memory;
import system.memory.MemoryException;

public class FW_3SP extends MBCPU {

    public FW_3SP(Memory arg0, Map<String, Integer> arg1, Map<String, Integer> arg2, boolean arg3) throws CPUException, MemoryException {
    }

    public void checkVariables() {
        
    }

    public int cycle() {
        return 0;
    }

    public InstSetArq getInstructionSetArchitectureClass() {
        return null;
    }

    public MBMemory getMemory() {
        return null;
    }

    public void putGeneral(int arg0, int arg1) {
        
    }

    public void putPC(int arg0) {
        
    }

    public void putPCNext(int arg0) {
        
    }

    public void reset() {
        
    }

    public void setDecode(Instruction arg0) {
        
    }

    public void setEndianess(Endianness arg0) {
        
    }

    public void setExecute(Instruction arg0) {
        
    }

    public void setFetch(Instruction arg0) {
        
    }
}
