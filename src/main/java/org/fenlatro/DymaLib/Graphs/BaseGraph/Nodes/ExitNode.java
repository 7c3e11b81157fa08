package org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes;

import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;

public class ExitNode extends Ndata {

    public int exitNumber;
}
