// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper.BaseTypes): only the members this project calls.
package pt.up.fe.specs.guihelper.BaseTypes;

import java.util.HashMap;
import java.util.Map;

import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.SetupFieldOptions.DefaultValue;
import pt.up.fe.specs.guihelper.SetupFieldOptions.SingleSetup;

/**
 * The values of one setup, one per field.
 */
public class SetupData {

    private final Map<SetupFieldEnum, FieldValue> values;

    private SetupData() {
        this.values = new HashMap<>();
    }

    /**
     * A setup where each field holds its getDefaultValue() (fields implementing DefaultValue), an
     * integratedSetup field holds a nested setup created the same way from its getSetupOptions()
     * (fields implementing SingleSetup), and the other fields hold nothing.
     */
    public static SetupData create(SetupDefinition definition) {
        SetupData data = new SetupData();
        for (SetupFieldEnum field : definition.getFields()) {
            FieldValue value = null;
            if (field instanceof DefaultValue) {
                value = ((DefaultValue) field).getDefaultValue();
            }
            if (value == null && field.getType() == FieldType.integratedSetup && field instanceof SingleSetup) {
                SetupDefinition options = ((SingleSetup) field).getSetupOptions();
                if (options != null) {
                    value = FieldValue.create(create(options), FieldType.integratedSetup);
                }
            }
            if (value != null) {
                data.put(field, value);
            }
        }
        return data;
    }

    public void put(SetupFieldEnum field, FieldValue value) {
        values.put(field, value);
    }

    /**
     * The field's value, or null when it holds none.
     */
    public FieldValue get(SetupFieldEnum field) {
        return values.get(field);
    }
}
