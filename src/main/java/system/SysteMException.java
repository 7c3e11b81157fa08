/*
 * Thrown by SysteM when its files cannot be read or the system cannot be built.
 */
package system;

public class SysteMException extends Exception
{
    private static final long serialVersionUID = 1L;

    public SysteMException(String message)
    {
        super(message);
    }
}
