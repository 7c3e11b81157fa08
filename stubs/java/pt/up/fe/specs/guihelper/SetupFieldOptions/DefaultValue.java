// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper.SetupFieldOptions): only the members this project calls.
package pt.up.fe.specs.guihelper.SetupFieldOptions;

import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;

/**
 * Setup fields that start with a value.
 */
public interface DefaultValue {

    /**
     * The field's starting value, or null for none.
     */
    FieldValue getDefaultValue();
}
