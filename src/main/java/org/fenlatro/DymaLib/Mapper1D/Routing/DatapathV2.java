package org.fenlatro.DymaLib.Mapper1D.Routing;

/**
 * Creates a <b>Datapath</b>.
 * <p>
 * This datapath represents the interconnection between two nodes.
 * 
 */
public class DatapathV2 {

    /**
     * The node id where the operation output that needs to be captured is
     * located.
     */
    public final String sourceNodeId;

    /**
     * Indicates the index of the output to capture. This allow to distinguish
     * different datapaths that start at the same source node.
     */
    public final int sourceOutput;

    /**
     * Indicates the cycle where the datapath starts.
     */
    public final int startLevel;

    /**
     * The number of cycles this datapath needs to wait from the input populated
     * to the output
     */
    public final int cycles;

    /**
     * Values are stored as given. The builder only creates datapaths with cycles of at least 1.
     */
    public DatapathV2(String sourceNodeId, int sourceOutput, int startLevel, int cycles) {
        this.sourceNodeId = sourceNodeId;
        this.sourceOutput = sourceOutput;
        this.startLevel = startLevel;
        this.cycles = cycles;
    }

    @Override
    public String toString() {
        // The printed end is inclusive: start 5 with 3 cycles prints "5->7", covering cycles 5, 6
        // and 7.
        return sourceNodeId + "_" + sourceOutput + ":" + startLevel + "->" + (startLevel + cycles -1);
    }
}
