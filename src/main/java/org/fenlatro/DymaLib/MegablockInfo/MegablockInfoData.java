package org.fenlatro.DymaLib.MegablockInfo;

import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation.ConstantPropagatorOption;

/**
 * What is done with the graph of each megablock once it is built: the transformations applied to it, whether it is
 * validated, what is reported about it, and whether returns (rtsd) are left out of it.
 */
public class MegablockInfoData {

    public final boolean removeAddCarryIdentity;
    public final boolean mulToMux;
    /** The kinds of connection counted in the report of each graph. */
    public final ConnectionType[] reportedConnections;
    public final boolean validateGraphs;
    /** Logs each graph's number of nodes and of connections of the reported kinds. */
    public final boolean reportGraphs;
    /** The constant propagation applied to each graph, or null for none. */
    public final ConstantPropagatorOption constantPropagation;
    public final boolean ignoreRtsd;

    public MegablockInfoData(boolean removeAddCarryIdentity, boolean mulToMux, ConnectionType[] reportedConnections,
            boolean validateGraphs, boolean reportGraphs, ConstantPropagatorOption constantPropagation,
            boolean ignoreRtsd) {
        this.removeAddCarryIdentity = removeAddCarryIdentity;
        this.mulToMux = mulToMux;
        this.reportedConnections = reportedConnections;
        this.validateGraphs = validateGraphs;
        this.reportGraphs = reportGraphs;
        this.constantPropagation = constantPropagation;
        this.ignoreRtsd = ignoreRtsd;
    }
}
