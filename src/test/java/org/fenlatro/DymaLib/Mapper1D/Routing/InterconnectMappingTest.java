package org.fenlatro.DymaLib.Mapper1D.Routing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;

public class InterconnectMappingTest {

    private static DatapathV2 path(String id, int start, int cycles) {
        return new DatapathV2(id, 0, start, cycles);
    }

    @Test
    public void newLargerFirstPlacesLongestDatapathsOnTheFirstRegisters() {
        // Given shortest first: placing in list order would put a and c on register 0.
        InterconnectMapping mapping = InterconnectMapping.newLargerFirst(Arrays.asList(
                path("a", 0, 2), path("b", 1, 4), path("c", 3, 1)));

        // b (rows 1-4) takes register 0; a overlaps b in row 1 and c in row 3, so both go to 1.
        assertEquals("0:   | -\n"
                + "1: - | -\n"
                + "2: | |  \n"
                + "3: | | =\n"
                + "4: - |  \n", mapping.toString());
    }

    @Test
    public void registerLimitRefusesDatapathsThatNeedAnotherRegister() {
        InterconnectMapping mapping = new InterconnectMapping(1);

        assertTrue(mapping.addDatapath(path("a", 0, 2)));
        assertFalse(mapping.addDatapath(path("b", 1, 2)));
        assertTrue(mapping.addDatapath(path("c", 2, 1)));

        // Register 0 holds a then c back to back, so they print as one span.
        assertEquals("0: -\n1: |\n2: -\n", mapping.toString());
    }

    @Test
    public void storeRegisterRefusesOverlapsAndKeepsItsCycles() {
        StoreRegister register = new StoreRegister();

        assertTrue(register.checkAndAdd(path("a", 2, 2)));
        assertFalse(register.checkAndAdd(path("b", 3, 2)));
        assertTrue(register.checkAndAdd(path("c", 4, 2)));
        // No cycles, nothing to overlap.
        assertTrue(register.checkAndAdd(path("d", 2, 0)));
        assertTrue(register.checkAndAdd(path("e", 7, 1)));

        // Back-to-back spans merge into one; the refused b left no mark; e stands alone.
        assertEquals("0:  \n1:  \n2: -\n3: |\n4: |\n5: -\n6:  \n7: =\n", register.toString());
    }
}
