// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper.Base): only the members this project calls.
package pt.up.fe.specs.guihelper.Base;

import pt.up.fe.specs.guihelper.FieldType;

/**
 * Implemented by an enum whose constants are the fields of one setup.
 */
public interface SetupFieldEnum {

    FieldType getType();

    String getSetupName();
}
