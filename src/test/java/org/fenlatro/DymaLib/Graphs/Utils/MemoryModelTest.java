/*
 * Builds one graph of two loads and two stores and checks the ordering pairs each MemoryModel
 * produces. It then adds the ProgramOrder pairs to a distance graph built with latency 1
 * everywhere, which pushes the later memory operations to deeper levels.
 */
package org.fenlatro.DymaLib.Graphs.Utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModel;
import org.fenlatro.DymaLib.Graphs.Utils.MemoryModel.MemoryModelUtils;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistance;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;
import org.junit.Test;

public class MemoryModelTest {

    @Test
    public void eachModelOrdersItsLoadsAndStores() {
        TestGraphs t = new TestGraphs("prog-1");
        String r1 = t.livein("r1"), r2 = t.livein("r2");
        // operation_0 .. operation_3, in program order
        String load0 = t.op(GraphOp.load, r1, 4);
        t.op(GraphOp.store, r2, load0, 4);
        String load2 = t.op(GraphOp.load, r2, 4);
        t.op(GraphOp.store, r1, r2, 4);
        t.op(GraphOp.add, load2, 1);

        // ProgramOrder pairs every earlier memory op with every later one except two loads, so
        // operation_0 -> operation_2 is absent.
        String[][] expected = {
                { "NoDependencies", "[]" },
                { "StoresInOrder", "[operation_1->operation_3]" },
                { "ProgramOrder", "[operation_0->operation_1, operation_1->operation_2, operation_0->operation_3,"
                        + " operation_1->operation_3, operation_2->operation_3]" } };
        for (String[] row : expected) {
            assertEquals(row[0], row[1],
                    MemoryModelUtils.getDependencies(t.g, MemoryModel.valueOf(row[0])).getDependencies().toString());
        }
        // A null model gives null, not an empty dependency list.
        assertNull(MemoryModelUtils.getDependencies(t.g, null));

        // The second load now waits for the first store, which waits for the first load
        MegablockToDistance toDist = new MegablockToDistance(TestGraphs.latencies(), false);
        DistanceGraph distGraph = toDist.getGraph(t.g, null);
        // Without memory ordering, load2 reads only live-in r2, so it sits at level 0.
        assertEquals(0, distGraph.getLevel(load2));
        toDist.addDependencies(distGraph, t.g, MemoryModelUtils.getDependencies(t.g, MemoryModel.ProgramOrder));
        // With latency 1, load0 is at level 0, the first store at 1, load2 at 2 and the second
        // store at 3.
        assertEquals(2, distGraph.getLevel(load2));
        assertEquals(3, distGraph.getLevel("operation_3"));
    }
}
