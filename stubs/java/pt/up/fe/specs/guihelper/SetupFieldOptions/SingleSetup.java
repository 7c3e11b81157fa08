// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper.SetupFieldOptions): only the members this project calls.
package pt.up.fe.specs.guihelper.SetupFieldOptions;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;

/**
 * Setup fields that hold a whole nested setup (integratedSetup fields).
 */
public interface SingleSetup {

    /**
     * The nested setup's fields, or null when the field has none.
     */
    SetupDefinition getSetupOptions();
}
