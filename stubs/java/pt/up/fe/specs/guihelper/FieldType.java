package pt.up.fe.specs.guihelper;

public enum FieldType {

    bool, doublefloat, integratedSetup, multipleChoice, string;
}
