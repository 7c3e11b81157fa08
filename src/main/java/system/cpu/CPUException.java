package system.cpu;

public class CPUException extends Exception {

    private static final long serialVersionUID = 1L;

    public CPUException(String message) {
        super(message);
    }
}
