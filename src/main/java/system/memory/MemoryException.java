package system.memory;

/**
 * Raised when the memory cannot be read or built as asked.
 */
public class MemoryException extends Exception
{
    private static final long serialVersionUID = 1L;

    public MemoryException(String message)
    {
        super(message);
    }
}
