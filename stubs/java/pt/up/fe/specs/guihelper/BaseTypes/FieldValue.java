// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper.BaseTypes): only the members this project calls.
package pt.up.fe.specs.guihelper.BaseTypes;

import pt.up.fe.specs.guihelper.FieldType;

/**
 * The value of one setup field. Values are text, as typed in a form (SetupAccess reads them by the
 * type its caller asks for); an integratedSetup field holds its nested SetupData.
 */
public class FieldValue {

    private final Object value;

    private FieldValue(Object value) {
        this.value = value;
    }

    public static FieldValue create(Object value, FieldType type) {
        return new FieldValue(value);
    }

    public Object getValue() {
        return value;
    }
}
