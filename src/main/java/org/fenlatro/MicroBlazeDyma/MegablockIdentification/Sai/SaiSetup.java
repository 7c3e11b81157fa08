/*
 * Describes the single address identification setup as a guihelper enum. Its one constant is an
 * integrated setup whose options come from the MbSimulatorSetup definition. newData ignores the
 * given SetupData and returns an empty SaiData.
 */
package org.fenlatro.MicroBlazeDyma.MegablockIdentification.Sai;

import org.fenlatro.DToolPlus.guihelper.MbSimulatorSetup;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.SetupFieldOptions.SingleSetup;

public enum SaiSetup implements SetupFieldEnum, SingleSetup {
    
	MbSimulatorOptions(FieldType.integratedSetup);
	
	private final FieldType type;

    public static SaiData newData(SetupData setupData) {
        return new SaiData();
    }
    
    SaiSetup(FieldType type) {
        this.type = type;
    }
    
	@Override
	public FieldType getType() {
		return type;
	}

	@Override
	public String getSetupName() {
		return "Single Address Identification";
	}

	@Override
	public SetupDefinition getSetupOptions() {
        if (this == MbSimulatorOptions) {
            return SetupDefinition.create(MbSimulatorSetup.class);
        }

        return null;
    }

}
