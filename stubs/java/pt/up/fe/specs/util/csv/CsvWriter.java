package pt.up.fe.specs.util.csv;

import java.util.List;

public class CsvWriter {

    public CsvWriter(List<String> arg0) {
    }

    public void addLine(Object... arg0) {
        
    }

    public String buildCsv() {
        return null;
    }
}
