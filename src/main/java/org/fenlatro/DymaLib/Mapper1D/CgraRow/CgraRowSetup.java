package org.fenlatro.DymaLib.Mapper1D.CgraRow;

import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.FieldType;

public enum CgraRowSetup implements SetupFieldEnum {

    ;

    public static CgraRow newCgra1D(SetupData arg0) {
        return null;
    }

    public FieldType getType() {
        return null;
    }

    public String getSetupName() {
        return null;
    }
}
