/*
 * Declares a register with get, put and update that also reports an OPBDevice and a device name.
 */
package system.opb_device;

/**
 * Abstract class OPBRegister
*/
public abstract class OPBRegister
{
    public abstract int get();
    public abstract void put(int value);
    public abstract void update();
    public abstract OPBDevice getOPBDeviceClass();
    public abstract String deviceName();
}
