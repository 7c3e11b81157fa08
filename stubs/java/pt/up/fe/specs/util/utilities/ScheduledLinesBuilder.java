package pt.up.fe.specs.util.utilities;

public class ScheduledLinesBuilder {

    public ScheduledLinesBuilder() {
    }

    public void addElement(String arg0, int arg1) {
        
    }
}
