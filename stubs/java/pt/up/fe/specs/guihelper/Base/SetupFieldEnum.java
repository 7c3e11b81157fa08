package pt.up.fe.specs.guihelper.Base;

import pt.up.fe.specs.guihelper.FieldType;

public interface SetupFieldEnum {

    FieldType getType();

    String getSetupName();
}
