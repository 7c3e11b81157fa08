/*
 * Checks Fw3spUtils' mapping between MicroBlaze registers and integer indexes in both directions.
 * General registers r0 to r31 take 0 to 31, and special registers follow from 32. PVR0 to PVR11
 * take 38 to 49, and RSLR ends the range at 57. It also checks the PVR lookup by number and that
 * indexes outside either range throw.
 */
package org.fenlatro.DToolPlus.Processors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;

import org.fenlatro.MicroBlaze.legacy.MbRegister;
import org.junit.Test;

public class Fw3spUtilsTest {

    @Test
    public void mapsRegistersToIndexesBothWays() {
        Object[][] cases = { { MbRegister.R0, 0 }, { MbRegister.R31, 31 }, { MbRegister.RPC, 32 },
                { MbRegister.RMSR, 33 }, { MbRegister.RBTR, 37 }, { MbRegister.RPVR0, 38 },
                { MbRegister.RPVR11, 49 }, { MbRegister.REDR, 50 }, { MbRegister.RTLBLO, 53 },
                { MbRegister.RSLR, 57 } };
        // Each pair is checked both ways. assertSame requires the reverse lookup to return the
        // enum constant itself.
        for (Object[] c : cases) {
            MbRegister reg = (MbRegister) c[0];
            int index = (Integer) c[1];
            assertEquals(reg.name(), index, Fw3spUtils.getRegisterId(reg));
            assertSame(reg, Fw3spUtils.getRegisterId(index));
        }

        // Every register has one index, the same the deprecated lookup gives
        assertEquals(MbRegister.values().length, Fw3spUtils.implementedRegisters.size());
        // Equal sizes plus a round trip for every constant mean no two registers share an index.
        // The deprecated getRegisterIndex must agree as an Integer.
        for (MbRegister reg : MbRegister.values()) {
            int index = Fw3spUtils.getRegisterId(reg);
            assertSame(reg, Fw3spUtils.getRegisterId(index));
            assertEquals(reg.name(), Integer.valueOf(index), Fw3spUtils.getRegisterIndex(reg));
        }
    }

    @Test
    public void looksUpPvrs() {
        assertSame(MbRegister.RPVR0, Fw3spUtils.getPvrId(0));
        assertSame(MbRegister.RPVR5, Fw3spUtils.getPvrId(5));
        assertSame(MbRegister.RPVR11, Fw3spUtils.getPvrId(11));
    }

    @Test
    public void refusesUnknownIndexes() {
        // 58 is one past RSLR's 57, and 12 is one past RPVR11, so the valid ranges are 0 to 57 and
        // 0 to 11.
        assertThrows(RuntimeException.class, () -> Fw3spUtils.getRegisterId(58));
        assertThrows(RuntimeException.class, () -> Fw3spUtils.getRegisterId(-1));
        assertThrows(RuntimeException.class, () -> Fw3spUtils.getPvrId(-1));
        assertThrows(RuntimeException.class, () -> Fw3spUtils.getPvrId(12));
    }
}
