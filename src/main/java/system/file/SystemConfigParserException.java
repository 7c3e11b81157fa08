package system.file;

/**
 * Raised when the system configuration file cannot be read.
 */
public class SystemConfigParserException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SystemConfigParserException(String message)
    {
        super(message);
    }
}
