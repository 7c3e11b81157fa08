/*
 * Checked exception for OPB devices that stores the given text in its own field and hands it back
 * from getMessage.
 */
package system.opb_device;

/**
 * Exception raised by OPB devices
 */
public class OPBDeviceException extends Exception
{
    private static final long serialVersionUID = 1L;

    private String message = "";

    public OPBDeviceException(String m)
    {
        message = m;
    }

    public String getMessage()
    {
        return message;
    }
}
