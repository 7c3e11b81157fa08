package pt.up.fe.specs.guihelper.BaseTypes;

import pt.up.fe.specs.guihelper.FieldType;

public class FieldValue {

    public static FieldValue create(String arg0, FieldType arg1) {
        return null;
    }
}
