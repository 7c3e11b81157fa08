/*
 * Checked exception whose message tells why an ELF file was rejected or could not be read.
 */
package system.file;

public class ElfBinaryParserException extends Exception
{
    private static final long serialVersionUID = 1L;

    public ElfBinaryParserException(String message)
    {
        super(message);
    }
}
