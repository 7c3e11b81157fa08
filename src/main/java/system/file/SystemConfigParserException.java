package system.file;

public class SystemConfigParserException extends Exception {

    private static final long serialVersionUID = 1L;

    public SystemConfigParserException(String message) {
        super(message);
    }
}
