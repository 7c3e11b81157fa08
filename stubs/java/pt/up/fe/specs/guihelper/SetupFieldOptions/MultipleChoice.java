// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper.SetupFieldOptions): only the members this project calls.
package pt.up.fe.specs.guihelper.SetupFieldOptions;

import pt.up.fe.specs.util.utilities.StringList;

/**
 * Setup fields whose value is one of a list of choices.
 */
public interface MultipleChoice {

    StringList getChoices();
}
