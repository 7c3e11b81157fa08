/*
 * Defines the SAr estimator's setup fields, each constant carrying its FieldType, and turns a
 * filled-in SetupData into an SraEstimatorData. The guihelper interfaces are answered per
 * constant: getChoices lists the enum values for the two multiple-choice fields, getDefaultValue
 * supplies the clock ratio default, getSetupOptions nests the CgraRowSetup definition, and
 * toString gives display labels. newData reads the same constants back through SetupAccess, so a
 * new field needs both a constant and a read here.
 */
package org.fenlatro.MicroBlazeDyma.Estimation.Sra;

import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModel;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRowSetup;

import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.SetupAccess;
import pt.up.fe.specs.guihelper.SetupFieldOptions.DefaultValue;
import pt.up.fe.specs.guihelper.SetupFieldOptions.MultipleChoice;
import pt.up.fe.specs.guihelper.SetupFieldOptions.SingleSetup;
import pt.up.fe.specs.util.SpecsEnums;
import pt.up.fe.specs.util.utilities.StringList;

public enum SraEstimatorSetup implements SetupFieldEnum, SingleSetup, MultipleChoice, DefaultValue {
	// Transformations
	ConstantPropagation(FieldType.bool),
	RemoveAddZeroOperations(FieldType.bool),
	TransformMulToMux(FieldType.bool),
	
	// Estimator Options
	CoprocessorToProcessorClockRatio(FieldType.doublefloat),
	MemoryModelToUse(FieldType.multipleChoice),
	EstimatorModifier(FieldType.multipleChoice),
	
	// Inner setups
	Cgra1dMapper(FieldType.integratedSetup)
	
	;
	
	
	/**
	 * Reads every field by its enum constant; the two enum fields are parsed against MemoryModel
	 * and Modifier, the same enums whose values getChoices offers, and the nested Cgra1dMapper
	 * setup is built into a CgraRow by CgraRowSetup.newCgra1D.
	 */
	public static SraEstimatorData newData(SetupData setupData) {
		SetupAccess setup = new SetupAccess(setupData);
		
		boolean constantPropagation = setup.getBoolean(ConstantPropagation);
		boolean removeAddZeroOps = setup.getBoolean(RemoveAddZeroOperations);
		boolean transformMulToMux = setup.getBoolean(TransformMulToMux);
		double coprocessorToProcessorClockRatio = setup.getDouble(CoprocessorToProcessorClockRatio);
		MemoryModel memoryModel = setup.getEnum(MemoryModelToUse, MemoryModel.class);
		Modifier modifier = setup.getEnum(EstimatorModifier, Modifier.class);
		CgraRow cgra1d = CgraRowSetup.newCgra1D(setup.getSetup(Cgra1dMapper));
		
		return new SraEstimatorData(constantPropagation, removeAddZeroOps, transformMulToMux,
				coprocessorToProcessorClockRatio,
				memoryModel, modifier,
				cgra1d);
	}
	
	private final FieldType type;
	
	private SraEstimatorSetup(FieldType type) {
		this.type = type;
	}

	@Override
	public FieldType getType() {
		return this.type;
	}

	@Override
	public String getSetupName() {
		return "SAr (Specialized Array)";
	}

	@Override
	public String toString() {
		// Only these two constants get a custom label; every other constant shows its own name.
		if(this == ConstantPropagation) {
			return "ConstantPropagation (single pass)";
		} else if (this == RemoveAddZeroOperations) {
			return "Remove \"add zero\"Operations";
		}
		
		
		return super.toString();
	}

	@Override
	public SetupDefinition getSetupOptions() {
		// Only the integrated-setup field has a nested definition; null for the rest.
		if(this == Cgra1dMapper) {
			return SetupDefinition.create(CgraRowSetup.class);
		}
		return null;
	}

	@Override
	public StringList getChoices() {
		// Choices come from the enum values, so a stored choice can be mapped back by getEnum in
		// newData.
		if(this == MemoryModelToUse) {
			return new StringList(SpecsEnums.buildList(MemoryModel.values()));
		} 
		
		if(this == EstimatorModifier) {
			return new StringList(SpecsEnums.buildList(Modifier.values()));
		}
		
		return null;
	}

	@Override
	public FieldValue getDefaultValue() {
		// Only the clock ratio has a default; 1.0 leaves hardware cycle counts unscaled when
		// SraEstimatorUtils divides by it.
		if(this == CoprocessorToProcessorClockRatio) {
			return FieldValue.create("1.0", CoprocessorToProcessorClockRatio.type);
		}
		
		
		return null;
	}
}
