package org.fenlatro.DymaLib.MegablockInfo;

import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;

/**
 * What is done with the graph of each megablock once it is built: whether returns (rtsd) are left out of it. The
 * other arguments are options that every caller gives off (false, no connection types, null); nothing reads them.
 */
public class MegablockInfoData {

    public final boolean ignoreRtsd;

    public MegablockInfoData(boolean option1, boolean option2, ConnectionType[] connectionTypes, boolean option4,
            boolean option5, Object option6, boolean ignoreRtsd) {
        this.ignoreRtsd = ignoreRtsd;
    }
}
