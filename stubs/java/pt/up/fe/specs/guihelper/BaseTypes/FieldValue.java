// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper.BaseTypes): only the members this project calls.
package pt.up.fe.specs.guihelper.BaseTypes;

import pt.up.fe.specs.guihelper.FieldType;

/**
 * The value of one setup field with its kind. Values are usually text, as typed in a form; an
 * integratedSetup field holds its nested SetupData.
 */
public class FieldValue {

    private final Object value;
    private final FieldType type;

    private FieldValue(Object value, FieldType type) {
        this.value = value;
        this.type = type;
    }

    public static FieldValue create(Object value, FieldType type) {
        return new FieldValue(value, type);
    }

    public Object getValue() {
        return value;
    }

    public FieldType getType() {
        return type;
    }
}
