package system.cpu;

/**
 * Raised when a CPU cannot be built or configured.
 */
public class CPUException extends Exception
{
    private static final long serialVersionUID = 1L;

    public CPUException(String message)
    {
        super(message);
    }
}
