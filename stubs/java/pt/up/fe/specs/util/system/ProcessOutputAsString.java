package pt.up.fe.specs.util.system;

public class ProcessOutputAsString {

    public String getStdOut() {
        return null;
    }
}
