package pt.up.fe.specs.util.utilities;

import java.util.List;

public class StringList {

    public StringList(List<String> arg0) {
    }
}
