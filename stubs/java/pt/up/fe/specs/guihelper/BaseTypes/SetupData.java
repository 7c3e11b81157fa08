package pt.up.fe.specs.guihelper.BaseTypes;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;

public class SetupData {

    public static SetupData create(SetupDefinition arg0) {
        return null;
    }
}
