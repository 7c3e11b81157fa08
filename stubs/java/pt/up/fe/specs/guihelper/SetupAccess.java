package pt.up.fe.specs.guihelper;

import java.io.File;
import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;

public class SetupAccess {

    public SetupAccess(SetupData arg0) {
    }

    public boolean getBoolean(SetupFieldEnum arg0) {
        return false;
    }

    public double getDouble(SetupFieldEnum arg0) {
        return 0;
    }

    public <T extends Enum<T>> T getEnum(SetupFieldEnum arg0, Class<T> arg1) {
        return null;
    }

    public File getFile(SetupFieldEnum arg0) {
        return null;
    }

    public Integer getIntegerFromString(SetupFieldEnum arg0) {
        return null;
    }

    public SetupData getSetup(SetupFieldEnum arg0) {
        return null;
    }
}
