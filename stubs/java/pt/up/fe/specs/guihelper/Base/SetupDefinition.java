// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper.Base): only the members this project calls.
package pt.up.fe.specs.guihelper.Base;

import java.util.Arrays;
import java.util.List;

/**
 * The fields of a setup: the constants of a SetupFieldEnum class, in declaration order.
 */
public class SetupDefinition {

    private final List<SetupFieldEnum> fields;

    private SetupDefinition(List<SetupFieldEnum> fields) {
        this.fields = fields;
    }

    public static SetupDefinition create(Class<? extends SetupFieldEnum> setupClass) {
        return new SetupDefinition(Arrays.asList(setupClass.getEnumConstants()));
    }

    public List<SetupFieldEnum> getFields() {
        return fields;
    }
}
