package pt.up.fe.specs.guihelper.SetupFieldOptions;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;

public interface SingleSetup {

    SetupDefinition getSetupOptions();
}
