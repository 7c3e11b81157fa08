package pt.up.fe.specs.guihelper.SetupFieldOptions;

import pt.up.fe.specs.util.utilities.StringList;

public interface MultipleChoice {

    StringList getChoices();
}
