package system;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorData;
import pt.up.fe.specs.util.events.Event;
import pt.up.fe.specs.util.events.EventController;
import system.cpu.CPU32;
import system.memory.Memory;

public class SysteM {

    public SysteM(String arg0, String arg1, boolean arg2, boolean arg3) throws SysteMException {
    }

    public void close() {
        
    }

    public void continue_() {
        
    }

    public void enableEvents() {
        
    }

    public CPU32 getCPUClass() {
        return null;
    }

    public long getCycles() {
        return 0;
    }

    public EventController getEventController() {
        return null;
    }

    public float getFrequency() {
        return 0;
    }

    public Memory getMemoryClass() {
        return null;
    }

    public MbSimulatorData getSetup() {
        return null;
    }

    public void notifyEvent(Event arg0) {
        
    }

    public int step() {
        return 0;
    }
}
