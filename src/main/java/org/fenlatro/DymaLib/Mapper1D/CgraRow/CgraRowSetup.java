package org.fenlatro.DymaLib.Mapper1D.CgraRow;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;

import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.SetupAccess;
import pt.up.fe.specs.guihelper.SetupFieldOptions.DefaultValue;

/**
 * Each constant is one field of the CGRA row setup: how many functional units of each group a line
 * of the row has. Loads and stores go to the memory group, the multiplications to the multiplier
 * group, and every other operation to the general group.
 */
public enum CgraRowSetup implements SetupFieldEnum, DefaultValue {
    MemoryUnits(FieldType.string),
    MultiplierUnits(FieldType.string),
    GeneralUnits(FieldType.string);

    public static final String MEMORY_GROUP = "memory";
    public static final String MULTIPLIER_GROUP = "multiplier";
    public static final String GENERAL_GROUP = "general";

    private static final List<GraphOp> MEMORY_OPS = Arrays.asList(GraphOp.load, GraphOp.store);
    private static final List<GraphOp> MULTIPLIER_OPS = Arrays.asList(GraphOp.mul, GraphOp.mulh, GraphOp.mulhu,
            GraphOp.mulhsu);

    /**
     * Builds the row from a filled setup; each field holds a number (decimal or "0x" hex).
     */
    public static CgraRow newCgra1D(SetupData setupData) {
        SetupAccess setup = new SetupAccess(setupData);

        int memoryUnits = setup.getIntegerFromString(MemoryUnits);
        int multiplierUnits = setup.getIntegerFromString(MultiplierUnits);
        int generalUnits = setup.getIntegerFromString(GeneralUnits);

        List<FuGroup> fuGroups = Arrays.asList(
                new FuGroup(MEMORY_GROUP, memoryUnits, MEMORY_OPS),
                new FuGroup(MULTIPLIER_GROUP, multiplierUnits, MULTIPLIER_OPS));

        return new CgraRow(fuGroups, new FuGroup(GENERAL_GROUP, generalUnits, Collections.emptyList()));
    }

    private final FieldType type;

    private CgraRowSetup(FieldType type) {
        this.type = type;
    }

    @Override
    public FieldType getType() {
        return this.type;
    }

    @Override
    public String getSetupName() {
        return "CGRA 1D Row";
    }

    @Override
    public FieldValue getDefaultValue() {
        // Two memory ports, two multipliers and eight general units per line
        switch (this) {
        case MemoryUnits:
            return FieldValue.create("2", this.type);
        case MultiplierUnits:
            return FieldValue.create("2", this.type);
        case GeneralUnits:
            return FieldValue.create("8", this.type);
        default:
            return null;
        }
    }
}
