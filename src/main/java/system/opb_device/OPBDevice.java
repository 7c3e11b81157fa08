/*
 * Declares what every OPB device must provide: per-cycle stepping, read and write latencies, an
 * interrupt flag with a way to clear it, and reset.
 */
package system.opb_device;

/**
 * Abstract class OPBDevice
 */
public abstract class OPBDevice
{
    public abstract int cycle();
    public abstract int getReadLatency();
    public abstract int getWriteLatency();

    //------------------------------------------------------------------------------
    // handles I/O interrupts

    public abstract boolean getInterrupt();
    public abstract void clearInterrupt();

    //------------------------------------------------------------------------------

    public abstract void reset();
}
