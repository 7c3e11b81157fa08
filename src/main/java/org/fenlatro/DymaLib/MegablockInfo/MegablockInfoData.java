package org.fenlatro.DymaLib.MegablockInfo;

import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;

public class MegablockInfoData {

    public MegablockInfoData(boolean arg0, boolean arg1, ConnectionType[] arg2, boolean arg3, boolean arg4, Object arg5, boolean arg6) {
    }
}
