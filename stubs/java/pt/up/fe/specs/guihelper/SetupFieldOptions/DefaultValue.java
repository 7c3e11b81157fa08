package pt.up.fe.specs.guihelper.SetupFieldOptions;

import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;

public interface DefaultValue {

    FieldValue getDefaultValue();
}
