// Stand-in for the specs-util library (pt.up.fe.specs.util.system): only the members this project calls.
package pt.up.fe.specs.util.system;

/**
 * The end of a process run: its exit value and the text of its standard output and error.
 */
public class ProcessOutputAsString {

    private final int returnValue;
    private final String stdOut;
    private final String stdErr;

    public ProcessOutputAsString(int returnValue, String stdOut, String stdErr) {
        this.returnValue = returnValue;
        this.stdOut = stdOut;
        this.stdErr = stdErr;
    }

    public int getReturnValue() {
        return returnValue;
    }

    public String getStdOut() {
        return stdOut;
    }

    public String getStdErr() {
        return stdErr;
    }
}
