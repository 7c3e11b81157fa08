package org.fenlatro.DymaLib.Mapper1D.Routing;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.Collections;
import java.util.List;

import pt.up.fe.specs.util.SpecsStrings;
import pt.up.fe.specs.util.collections.MultiMap;

/**
 * rowOccupation holds one BitSet per cycle. Bit r is set when store register r is busy in that
 * cycle, so registers act as columns.
 */
public class InterconnectMapping {

    private final List<StoreRegister> storeRegisters;
    private final List<BitSet> rowOccupation = new ArrayList<>();

    /**
     * Null means no limit, so placement never fails.
     */
    private final Integer maxRegisters;

    /** 
     * Creates a mapping without a maximum number of registers.
     */
    public InterconnectMapping() {
        this(null);
    }

    public InterconnectMapping(Integer maxRegisters) {
        this.storeRegisters = new ArrayList<>();
        this.maxRegisters = maxRegisters;
    }

    /**
     * Creates an interconnect mapping ensuring that large
     * datapaths are mapped first.
     * 
     * @param datapaths The datapaths that are to be mapped
     * @return An interconnect mapping of datapaths ordered from
     * those that have a greater number of cycles to those 
     * with fewer.
     */
    public static InterconnectMapping newLargerFirst(List<DatapathV2> datapaths) {
        // No limit is set here, so every datapath gets placed and the addDatapath results need no
        // check.
        InterconnectMapping iMapping = new InterconnectMapping();

        MultiMap<Integer, DatapathV2> groupedByCycles = DatapathUtils.groupByCycles(datapaths);

        // Implement datapaths by descending order (larger ones first)
        List<Integer> sortedSizes = new ArrayList<>(groupedByCycles.getMap().keySet());
        Collections.sort(sortedSizes);

        // Backwards over the ascending sort, so longer datapaths claim the low register indexes
        // first.
        for (int i = sortedSizes.size() - 1; i >= 0; i--) {
            Integer size = sortedSizes.get(i);
            if (groupedByCycles.getMap().containsKey(size)) {

                // Add the datapaths even the repeated ones, because each datapath will add the
                // new register and the registers will be different
                for (DatapathV2 datapath : groupedByCycles.getMap().get(size)) {
                    iMapping.addDatapath(datapath);
                }
            }
        }

        return iMapping;
    }

    /**
     * Checks if it is possible to add the datapath to any of the store registers of
     * the interconnect.
     * <p>
     * If so, it adds to the first available store register.
     * 
     * @param datapath The datapath that is expected to place in the mapping
     * @return True if the datapath was added, false if it wasn't possible to do so
     * and the mapping remained the same.
     */
    public boolean addDatapath(DatapathV2 datapath) {
        Integer availableRegister = getFirstAvailableRegister(datapath);

        if (availableRegister == null) {
            return false;
        } else {
            addDatapath(datapath, availableRegister);
            return true;
        }
    }

    /**
     * Searches for a register in which the datapath can be stored without
     * interfering.
     * <p>
     * If the datapaths is needed to create a greater number of registers,
     * it will create it automatically
     * 
     * @param datapath The datapath that is to be placed
     * @return null is no register is available or an integer indicating
     * the first register available
     */
    private Integer getFirstAvailableRegister(DatapathV2 datapath) {

        // The span is half-open: start 4 with 3 cycles covers rows 4, 5 and 6, the same span
        // StoreRegister marks.
        int endCycle = datapath.startLevel + datapath.cycles;
        BitSet rowsOred = new BitSet();

        // Do a OR with all the rows of the datapath so the first 0 becomes
        // the next free logic line
        for (int i = datapath.startLevel; i < endCycle; i++) {
            // getBitRow creates missing rows even for this lookup, so a rejected datapath can
            // still lengthen rowOccupation.
            rowsOred.or(getBitRow(i));
        }

        // Next free register
        // Since it is a 0 indexed system, the returned value will be also the number of
        // the line.
        int firstAvailableRegister = rowsOred.nextClearBit(0);

        // If it is already present is because there is space.
        if (firstAvailableRegister < storeRegisters.size()) {
            return firstAvailableRegister;
        }

        // Add a new register if it is not forbidden
        if (maxRegisters != null && firstAvailableRegister >= maxRegisters) {
            return null;
        }

        // Try to add the same number of registers to reach the new register point.
        // Shouldn't be more than 1.
        for (int i = storeRegisters.size(); i <= firstAvailableRegister; i++) {
            addStoreRegister();
        }

        return firstAvailableRegister;
    }

    /**
     * Adds the datapath to the corresponding store.
     * 
     * @param datapath          The datapath that we want to connect.
     * @param availableRegister The associated store register index.
     */
    private void addDatapath(DatapathV2 datapath, Integer availableRegister) {

        // Callers pass only non-null indexes returned by getFirstAvailableRegister.
        int register = availableRegister;
        int endCycle = datapath.startLevel + datapath.cycles;

        // Rows and the register's own cycle set are marked over the same span. The register was
        // free in all these rows, so checkAndAdd succeeds.
        for (int i = datapath.startLevel; i < endCycle; i++) {
            BitSet row = getBitRow(i);
            row.set(register);
        }

        // Get the corresponding store register
        storeRegisters.get(availableRegister).checkAndAdd(datapath);
    }

    private BitSet getBitRow(int rowIndex) {
        // Get or create the line (row) of the given cycle

        if (rowIndex < rowOccupation.size()) {
            return rowOccupation.get(rowIndex);
        }

        // Add all the missing row occupations until it has enough
        for (int i = rowOccupation.size(); i < rowIndex + 1; i++) {
            rowOccupation.add(new BitSet());
        }

        return rowOccupation.get(rowIndex);
    }

    private boolean addStoreRegister() {
        // Checks if it can add a new register
        if (maxRegisters == null) {
            storeRegisters.add(new StoreRegister());
            return true;
        }

        if (maxRegisters == storeRegisters.size()) {
            return false;
        }
        
        storeRegisters.add(new StoreRegister());
        return true;
    }


    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Get the number of numbers in the string to keep char alignment
        int maxCycleChars = Integer.toString(rowOccupation.size()).length();

        for (int x = 0; x < rowOccupation.size(); x++) {
            builder.append(SpecsStrings.padLeft(Integer.toString(x), maxCycleChars, '0'));
            builder.append(": ");

            // One character per register per row, with columns separated by " | ".
            if (!storeRegisters.isEmpty()) {
                builder.append(storeRegisters.get(0).getTextRepresentation(x));
            }

            for (int y = 1; y < storeRegisters.size(); y++) {
                builder.append(" | ");
                builder.append(storeRegisters.get(y).getTextRepresentation(x));
            }

            builder.append("\n");
        }

        return builder.toString();

    }

}
