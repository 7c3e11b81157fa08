package PriroLin.OPBTimerCounter;

import system.opb_device.OPBDevice;

public class OPBTimerCounter extends OPBDevice {

    public int cycle() {
        return 0;
    }

    public int getReadLatency() {
        return 0;
    }

    public int getWriteLatency() {
        return 0;
    }

    public boolean getInterrupt() {
        return false;
    }

    public void clearInterrupt() {
        
    }

    public void reset() {
        
    }
}
