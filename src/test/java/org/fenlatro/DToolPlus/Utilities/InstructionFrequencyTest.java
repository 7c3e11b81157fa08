/*
 * Checks the text of InstructionFrequency, which keeps the mean of the cycle counts added per
 * instruction name. For example, bri gets 3, 2 and 2, so its mean is (3 + 2 + 2) / 3 = 2.333,
 * printed with three decimals, while or prints as 1. Names print in alphabetical order even though
 * or was added first. The default locale is forced to English and then restored, so the decimal
 * separator is a point.
 */
package org.fenlatro.DToolPlus.Utilities;

import static org.junit.Assert.assertEquals;

import java.util.Locale;

import org.junit.Test;

public class InstructionFrequencyTest {

    @Test
    public void textListsNamesInOrderWithThreeFractionDigits() {
        Locale previous = Locale.getDefault();
        Locale.setDefault(Locale.ENGLISH);
        try {
            InstructionFrequency frequency = new InstructionFrequency();
            frequency.add("or", 1);
            frequency.add("bri", 3);
            frequency.add("bri", 2);
            frequency.add("bri", 2);

            assertEquals("bri: 2.333 cycles\nor: 1 cycles\n", frequency.toString());
        } finally {
            Locale.setDefault(previous);
        }
    }
}
