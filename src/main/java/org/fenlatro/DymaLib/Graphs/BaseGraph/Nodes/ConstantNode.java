package org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes;

import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;

public class ConstantNode extends Ndata {

}
