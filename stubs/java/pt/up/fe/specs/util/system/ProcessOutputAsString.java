// Stand-in for the specs-util library (pt.up.fe.specs.util.system): only the members this project calls.
package pt.up.fe.specs.util.system;

/**
 * The end of a process run: the text of its standard output.
 */
public class ProcessOutputAsString {

    private final String stdOut;

    public ProcessOutputAsString(String stdOut) {
        this.stdOut = stdOut;
    }

    public String getStdOut() {
        return stdOut;
    }
}
