package system.memory;

public class MemoryException extends Exception {

    private static final long serialVersionUID = 1L;

    public MemoryException(String message) {
        super(message);
    }
}
