// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper): only the members this project calls.
package pt.up.fe.specs.guihelper;

/**
 * The kinds of setup fields: the kind tells how a field's stored value is read.
 */
public enum FieldType {

    bool, doublefloat, integratedSetup, multipleChoice, string;
}
