package pt.up.fe.specs.guihelper.Base;

public class SetupDefinition {

    public static SetupDefinition create(Class<? extends SetupFieldEnum> arg0) {
        return null;
    }
}
