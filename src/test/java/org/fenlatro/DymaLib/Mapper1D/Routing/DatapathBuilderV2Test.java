package org.fenlatro.DymaLib.Mapper1D.Routing;

import static org.junit.Assert.assertEquals;

import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Graphs.Utils.TestGraphs;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistance;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;
import org.junit.Test;

public class DatapathBuilderV2Test {

    @Test
    public void datapathsHoldEachResultUntilItsLastUse() {
        // a = r1 + r2; m = a * r3 (3 cycles); b = a + 4; s = m - b; x = a ^ s
        TestGraphs t = new TestGraphs("prog-1");
        String r1 = t.livein("r1"), r2 = t.livein("r2"), r3 = t.livein("r3");
        String a = t.op(GraphOp.add, r1, r2);
        String m = t.op(GraphOp.mul, a, r3);
        String b = t.op(GraphOp.add, a, 4);
        String s = t.op(GraphOp.sub, m, b);
        t.op(GraphOp.xor, a, s);
        BaseGraphLatencies latencies = TestGraphs.latencies(GraphOp.mul, 3);
        DistanceGraph distGraph = new MegablockToDistance(latencies, false).getGraph(t.g, null);

        List<DatapathV2> datapaths = new DatapathBuilderV2().getDatapaths(t.g, distGraph);

        // a (line 0) is read on line 5, b (line 1) on line 4; m and s are read right away
        assertEquals("[" + a + "_0:1->4, " + b + "_0:2->3]", datapaths.toString());

        DatapathUtils.showDatapaths(datapaths);
    }
}
