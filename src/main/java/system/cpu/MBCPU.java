package system.cpu;

import org.fenlatro.MicroBlaze.legacy.ESRValue;
import org.fenlatro.MicroBlaze.legacy.FSRValue;
import org.fenlatro.MicroBlaze.legacy.MbRegister;
import system.memory.MBMemory;

public abstract class MBCPU extends CPU32 {

    public Endianness getEndianess() {
        return null;
    }

    public int getGeneral(int arg0) {
        return 0;
    }

    public int getMSR() {
        return 0;
    }

    public int getMSRCarry() {
        return 0;
    }

    public MBMemory getMemory() {
        return null;
    }

    public int getRegister(MbRegister arg0) {
        return 0;
    }

    public void putBTR(int arg0) {
        
    }

    public void putEAR(int arg0) {
        
    }

    public void putESR(int arg0) {
        
    }

    public void putGeneral(int arg0, int arg1) {
        
    }

    public void putIMM(int arg0) {
        
    }

    public void putMSR(int arg0) {
        
    }

    public void putPC(int arg0) {
        
    }

    public void setBit(MbRegister arg0, int arg1, int arg2) {
        
    }

    public void setBits(ESRValue arg0, int arg1) {
        
    }

    public void setBits(FSRValue arg0, int arg1) {
        
    }

    public void setBits(MbRegister arg0, int arg1, int arg2, int arg3) {
        
    }

    public void setIMMFlag(boolean arg0) {
        
    }

    public void setMSRCarry(int arg0) {
        
    }

    public void setMSRCarry(int arg0, int arg1) {
        
    }

    public int signExtendedIMM(int arg0) {
        return 0;
    }
}
