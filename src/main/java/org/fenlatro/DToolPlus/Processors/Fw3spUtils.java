/*
 * Maps MicroBlaze register identifiers to flat integer indexes that address the CPU's register
 * file. Two tables are built at class load. registerIndexes gives fixed slots for special
 * registers, and getRegisterIndex computes general and PVR indexes on the fly. A separate
 * index-to-register map covers every enum constant and is inverted for the reverse lookup. Static
 * initialisation runs in textual order, so registerIndexes is filled before implementedRegisters
 * is built from isDefined.
 */
package org.fenlatro.DToolPlus.Processors;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.fenlatro.MicroBlaze.legacy.MbRegister;
import org.fenlatro.MicroBlaze.legacy.MbRegisterUtils;

import pt.up.fe.specs.util.SpecsCollections;
import pt.up.fe.specs.util.SpecsFactory;
import pt.up.fe.specs.util.SpecsLogs;

public class Fw3spUtils {

    // PVRs start at index 38
    public static final int PVR_INDEX_OFFSET = 38;
    /**
     * Count of PVRs; with the offset they occupy indexes 38 through 49, so the catch-all numbering
     * starts at 50.
     */
    public static final int PVR_NUMBER = 12;

    /**
     * Every register that isDefined accepts, in enum declaration order; filled by the first static
     * block.
     */
    public final static List<MbRegister> implementedRegisters;

    /**
     * Resolves an index in three steps: a GPR maps to its number (r5 gives 5), a PVR to its number
     * plus 38 (PVR2 gives 40), and anything else to the registerIndexes table. An unknown register
     * logs a warning and yields null rather than throwing.
     */
    @Deprecated
    public static Integer getRegisterIndex(MbRegister registerId) {

        if (MbRegisterUtils.isGpr(registerId)) {
            return MbRegisterUtils.getGprNumber(registerId);
        }

        if (MbRegisterUtils.isPvr(registerId)) {
            return MbRegisterUtils.getPvrNumber(registerId).intValue() + PVR_INDEX_OFFSET;
        }

        Integer index = registerIndexes.get(registerId);
        if (index == null) {
            SpecsLogs.getLogger().warning("Case not defined: '" + registerId + "'");
            return null;
        }
        return index;
    }

    /**
     * Accepts the same three cases getRegisterIndex resolves, so a caller that checks this first
     * gets a non-null index from it.
     */
    public static boolean isDefined(MbRegister registerId) {
        if (MbRegisterUtils.isGpr(registerId)) {
            return true;
        }

        if (MbRegisterUtils.isPvr(registerId)) {
            return true;
        }

        if (registerIndexes.containsKey(registerId)) {
            return true;
        }

        return false;
    }

    public final static Map<MbRegister, Integer> registerIndexes = new EnumMap<>(MbRegister.class);
    static {
        // Fixed slots 32 to 37 sit between the 32 general registers and the PVR block starting at
        // 38.
        registerIndexes.put(MbRegister.RPC, 32);
        registerIndexes.put(MbRegister.RMSR, 33);
        registerIndexes.put(MbRegister.REAR, 34);
        registerIndexes.put(MbRegister.RESR, 35);
        registerIndexes.put(MbRegister.RFSR, 36);
        registerIndexes.put(MbRegister.RBTR, 37);

        // These special registers occupy index 50 and after
        registerIndexes.put(MbRegister.REDR, 50);
        registerIndexes.put(MbRegister.RPID, 51);
        registerIndexes.put(MbRegister.RZPR, 52);
        registerIndexes.put(MbRegister.RTLBLO, 53);
        registerIndexes.put(MbRegister.RTLBHI, 54);
        registerIndexes.put(MbRegister.RTLBX, 55);
        registerIndexes.put(MbRegister.RSHR, 56);
        registerIndexes.put(MbRegister.RSLR, 57);

        // For instructions that accept any register
        implementedRegisters = new ArrayList<>();

        for (MbRegister mbRegId : MbRegister.values()) {

            if (Fw3spUtils.isDefined(mbRegId)) {
                implementedRegisters.add(mbRegId);
            }
        }
    }

    /**********************************************************************************************************/
    /* Below is a bijection between the registers and the index */
    private final static Map<Integer, MbRegister> indexToRegMap;
    private final static Map<MbRegister, Integer> regToIndexMap;

    static {
        indexToRegMap = SpecsFactory.newHashMap();

        final MbRegister[] values = MbRegister.values();

        // The register builder starts with register r0
        final int generalRegStart = MbRegister.R0.ordinal();
        // Relies on R0 to R31 being consecutive enum constants; index i maps to the constant i
        // places after R0.
        for (int i = 0; i < 32; i++) {
            indexToRegMap.put(i, values[i + generalRegStart]);
        }

        indexToRegMap.put(32, MbRegister.RPC);
        indexToRegMap.put(33, MbRegister.RMSR);
        indexToRegMap.put(34, MbRegister.REAR);
        indexToRegMap.put(35, MbRegister.RESR);
        indexToRegMap.put(36, MbRegister.RFSR);
        indexToRegMap.put(37, MbRegister.RBTR);

        // PVRs
        final int generalPvrStart = MbRegister.RPVR0.ordinal();
        // Index 38 + i maps to the i-th constant after RPVR0, so PVR 0 lands at 38 and PVR 11 at
        // 49.
        for (int i = 0; i < PVR_NUMBER; i++) {
            indexToRegMap.put(i + PVR_INDEX_OFFSET, values[i + generalPvrStart]);
        }

        // Add remaining registers
        Set<MbRegister> insertedRegs = EnumSet.copyOf(indexToRegMap.values());
        int counter = 50;
        for (MbRegister regId : MbRegister.values()) {

            if (insertedRegs.contains(regId)) {
                continue;
            }

            indexToRegMap.put(counter, regId);
            counter++;
        }

        // Reverse lookup that backs getRegisterId(MbRegister).
        regToIndexMap = SpecsCollections.invertMap(indexToRegMap);
    }

    /**
     * Throws instead of returning null when the index has no register.
     */
    public static MbRegister getRegisterId(int index) {
        MbRegister regId = indexToRegMap.get(index);

        if (regId == null) {
            throw new RuntimeException("Could not find a mapping for register with index '" + index + "'");
        }

        return regId;
    }

    /**
     * Reverse of the method above, backed by the inverted map; it throws when the register has no
     * index.
     */
    public static int getRegisterId(MbRegister register) {
        Integer regIndex = regToIndexMap.get(register);
        if (regIndex == null) {
            throw new RuntimeException("Could not find an index for register '" + register + "'");
        }

        return regIndex;
    }

    /**
     * Checks the 0 to 11 range before offsetting: pvrIndex 3 becomes index 41, which resolves to
     * the fourth constant from RPVR0, while 12 or -1 throws.
     */
    public static MbRegister getPvrId(int pvrIndex) {
        // PVR index must be a value between 0 and 11
        if (pvrIndex < 0 | pvrIndex >= PVR_NUMBER) {
            throw new RuntimeException("PVR index must be a value between 0 and " + (PVR_NUMBER - 1));
        }

        // Convert to index
        int adjustedIndex = pvrIndex + PVR_INDEX_OFFSET;

        // Get register
        return getRegisterId(adjustedIndex);
    }
}
