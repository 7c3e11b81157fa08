package org.fenlatro.DymaLib.Mapper1D.DistanceGraph;

import static org.junit.Assert.assertEquals;

import java.util.Arrays;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.Utils.BaseGraphLatencies;
import org.fenlatro.DymaLib.Graphs.Utils.TestGraphs;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistance;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistanceUtils;
import org.junit.Before;
import org.junit.Test;

/** a = r1 + r2; m = a * r3 (3 cycles); b = a + 4 (the new r3); s = m - b. */
public class DistanceGraphTest {

    private static final BaseGraphLatencies LATENCIES = TestGraphs.latencies(GraphOp.mul, 3);

    private TestGraphs t;
    private String a, m, b, s;

    @Before
    public void build() {
        t = new TestGraphs("prog-1");
        String r1 = t.livein("r1"), r2 = t.livein("r2"), r3 = t.livein("r3");
        a = t.op(GraphOp.add, r1, r2);
        m = t.op(GraphOp.mul, a, r3);
        b = t.op(GraphOp.add, a, 4);
        s = t.op(GraphOp.sub, m, b);
        t.g.getOutputInfo().addOutput("r3", b, 0);
    }

    private int[] levels(DistanceGraph distGraph) {
        return Arrays.stream(new String[] { a, m, b, s }).mapToInt(distGraph::getLevel).toArray();
    }

    @Test
    public void levelsWaitForTheLatencyOfEachInput() {
        DistanceGraph distGraph = new MegablockToDistance(LATENCIES, false).getGraph(t.g, null);

        // Only operations are placed; s waits 3 lines for m
        assertEquals(4, distGraph.getNodeList().size());
        assertEquals("[0, 1, 1, 4]", Arrays.toString(levels(distGraph)));
        assertEquals(5, distGraph.getNumMappedLines());
        assertEquals(2, distGraph.getMaxFusPerLine());
        // s is done at the end of line 4
        assertEquals(5, MegablockToDistanceUtils.getCpl(distGraph, t.g, LATENCIES));
    }

    @Test
    public void liveoutWriterWaitsForTheReadersOfItsLivein() {
        DistanceGraph distGraph = new MegablockToDistance(LATENCIES, true).getGraph(t.g, null);

        // b writes r3, which m reads: b goes after m is done
        assertEquals("[0, 1, 4, 5]", Arrays.toString(levels(distGraph)));
        assertEquals(6, MegablockToDistanceUtils.getCpl(distGraph, t.g, LATENCIES));
    }
}
