package org.fenlatro.DymaLib.Mapper1D.Routing;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.List;

import pt.up.fe.specs.util.SpecsStrings;

/**
 * Represents the store register information.
 * <p>
 * A store register holds the value until it is used by another node or to be
 * populated in a liveout register.
 * <p>
 * A register is distinct for each output register that is required to hold,
 * but for each input it receives there is only a multiplexer.
 * 
 */
public class StoreRegister {

    /**
     * Each cycle belongs to at most one datapath, since checkAndAdd rejects overlaps.
     */
    private final List<DatapathV2> implementedDatapaths;
    private final BitSet ocuppiedCycles = new BitSet();

    public StoreRegister() {
        this.implementedDatapaths = new ArrayList<>();
    }

    /**
     * Checks if the datapath specified can be added to this input.
     */
    public boolean isAvailable(DatapathV2 datapath) {

        // The span is [startLevel, startLevel + cycles). With zero or negative cycles the loop is
        // empty and the datapath always fits.
        int endCycle = datapath.startLevel + datapath.cycles;

        // Check all the occupied cycles that the cycle wants to occupy, and if any of
        // them have already been occupied, than returns false
        // TODO: Validate no extra cycles
        for (int i = datapath.startLevel; i < endCycle; i++) {
            // Cycle already occupied, return
            if (ocuppiedCycles.get(i)) {
                return false;
            }
        }

        return true;
    }

    /**
     * This does not check for overlap. checkAndAdd is the only caller and checks first.
     */
    private void addDatapath(DatapathV2 datapath) {
        // Marks the cycles occupied by the datapath
        int endCycle = datapath.startLevel + datapath.cycles;

        for (int i = datapath.startLevel; i < endCycle; i++) {
            ocuppiedCycles.set(i);
        }

        implementedDatapaths.add(datapath);
    }

    /**
     * On overlap nothing changes and false is returned.
     */
    public boolean checkAndAdd(DatapathV2 datapath) {
        if (!isAvailable(datapath)) {
            return false;
        }

        addDatapath(datapath);

        return true;
    }

    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();

        // Get the number of numbers in the string to keep char alignment
        int maxCycleChars = Integer.toString(ocuppiedCycles.length()).length();

        for (int i = 0; i < ocuppiedCycles.length(); i++) {
            builder.append(SpecsStrings.padLeft(Integer.toString(i), maxCycleChars, '0'));
            builder.append(": ");
            // Representation forms:
            // | - Middle of an occupation
            // - - Start or end
            // = - Single occupied cycle
            builder.append(getTextRepresentation(i));
            builder.append("\n");
        }

        return builder.toString();
    }

    /**
     * Only bits are read, so back-to-back datapaths merge: spans 2..3 and 4..5 print "-", "|",
     * "|", "-". Past the last set bit get returns false, which marks an end.
     */
    public char getTextRepresentation(int index) {
        if (ocuppiedCycles.get(index)) {
            boolean previousValue;

            // Guards the index - 1 lookup, since BitSet.get throws on a negative index.
            if (index == 0) {
                // If node at index 0, than previousValue is to be initialized to false
                previousValue = false;
            } else {
                previousValue = ocuppiedCycles.get(index - 1);
            }

            boolean nextValue = ocuppiedCycles.get(index + 1);

            if (previousValue && nextValue) {
                return '|';
            } else if (previousValue && !nextValue) {
                return '-';
            } else if (!previousValue && nextValue) {
                return '-';
            } else {
                return '=';
            }
        } else {
            return ' ';
        }
    }
}
