// Stand-in for the specs GUI-helper library (pt.up.fe.specs.guihelper): only the members this project calls.
package pt.up.fe.specs.guihelper;

import java.io.File;

import pt.up.fe.specs.guihelper.Base.SetupFieldEnum;
import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;
import pt.up.fe.specs.util.SpecsStrings;

/**
 * Reads the values of a SetupData as typed values. Text values are converted; a field that holds
 * nothing (or blank text) reads as false, 0.0 or null.
 */
public class SetupAccess {

    private final SetupData setupData;

    public SetupAccess(SetupData setupData) {
        this.setupData = setupData;
    }

    /**
     * True when the value is Boolean.TRUE or the text "true" (any case).
     */
    public boolean getBoolean(SetupFieldEnum field) {
        Object value = getValue(field);
        if (value == null) {
            return false;
        }
        return Boolean.parseBoolean(value.toString().trim());
    }

    public double getDouble(SetupFieldEnum field) {
        String text = getText(getValue(field));
        if (text == null) {
            return 0.0;
        }
        return Double.parseDouble(text);
    }

    /**
     * The constant of the enum whose name is the stored choice; null when there is no choice.
     */
    public <T extends Enum<T>> T getEnum(SetupFieldEnum field, Class<T> enumClass) {
        String text = getText(getValue(field));
        if (text == null) {
            return null;
        }
        return Enum.valueOf(enumClass, text);
    }

    public File getFile(SetupFieldEnum field) {
        String text = getText(getValue(field));
        if (text == null) {
            return null;
        }
        return new File(text);
    }

    /**
     * The text decoded as an integer (decimal or "0x" hex); null when empty or not a number.
     */
    public Integer getIntegerFromString(SetupFieldEnum field) {
        String text = getText(getValue(field));
        if (text == null) {
            return null;
        }
        return SpecsStrings.decodeInteger(text);
    }

    /**
     * The nested setup of an integratedSetup field, or null when it holds none.
     */
    public SetupData getSetup(SetupFieldEnum field) {
        Object value = getValue(field);
        if (value instanceof SetupData) {
            return (SetupData) value;
        }
        return null;
    }

    private Object getValue(SetupFieldEnum field) {
        FieldValue fieldValue = setupData.get(field);
        if (fieldValue == null) {
            return null;
        }
        return fieldValue.getValue();
    }

    private static String getText(Object value) {
        if (value == null) {
            return null;
        }
        String text = value.toString().trim();
        return text.isEmpty() ? null : text;
    }
}
