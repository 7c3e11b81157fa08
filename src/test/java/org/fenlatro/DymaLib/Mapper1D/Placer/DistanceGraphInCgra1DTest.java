/*
 * Configures a CGRA row from setup strings, builds eight operations, computes their dependence
 * levels, then checks how rearrange spreads them over lines. When a line holds more operations of
 * one unit group than the row provides, the extras move to later lines, and dependent operations
 * follow. The level checks before and after rearrange show which moves come from group limits and
 * which come from data waits.
 */
package org.fenlatro.DymaLib.Mapper1D.Placer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.Utils.TestGraphs;
import org.fenlatro.DymaLib.Mapper1D.MegablockToDistance;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRow;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRowSetup;
import org.fenlatro.DymaLib.Mapper1D.CgraRow.CgraRowUtils;
import org.fenlatro.DymaLib.Mapper1D.DistanceGraph.DistanceGraph;
import org.junit.Test;

import pt.up.fe.specs.guihelper.FieldType;
import pt.up.fe.specs.guihelper.Base.SetupDefinition;
import pt.up.fe.specs.guihelper.BaseTypes.FieldValue;
import pt.up.fe.specs.guihelper.BaseTypes.SetupData;

public class DistanceGraphInCgra1DTest {

    @Test
    public void nodesMoveToLaterLinesWhenTheirGroupIsFull() {
        // One memory unit, no multiplier (it limits nothing) and two general units per line
        SetupData setup = SetupData.create(SetupDefinition.create(CgraRowSetup.class));
        // Setup values are strings that CgraRowSetup reads when newCgra1D builds the row.
        setup.put(CgraRowSetup.MemoryUnits, FieldValue.create("1", FieldType.string));
        setup.put(CgraRowSetup.MultiplierUnits, FieldValue.create("0", FieldType.string));
        setup.put(CgraRowSetup.GeneralUnits, FieldValue.create("0x2", FieldType.string));
        CgraRow row = CgraRowSetup.newCgra1D(setup);
        // Even with zero multiplier units, mulhu still maps to the group named "multiplier", and
        // xor falls into the row's complement group.
        assertEquals("multiplier", row.getFuGroup(GraphOp.mulhu));
        assertEquals(row.complementGroup.name, row.getFuGroup(GraphOp.xor));

        TestGraphs t = new TestGraphs("prog-1");
        String r1 = t.livein("r1"), r2 = t.livein("r2");
        String l0 = t.op(GraphOp.load, r1, 4), l1 = t.op(GraphOp.load, r2, 4), st = t.op(GraphOp.store, r1, r2, 4);
        String x0 = t.op(GraphOp.xor, r1, r2), x1 = t.op(GraphOp.or, r1, r2), x2 = t.op(GraphOp.and, r1, r2);
        String m = t.op(GraphOp.mul, r1, r2);
        // Waits for l1 (2 cycles) wherever it goes
        String sum = t.op(GraphOp.add, l1, l0);
        // A load and a store share one group, and the add is in a different one.
        assertTrue(CgraRowUtils.areOpsFromSameGroup(Arrays.asList(t.node(l0), t.node(st)), row));
        assertFalse(CgraRowUtils.areOpsFromSameGroup(Arrays.asList(t.node(l0), t.node(sum)), row));

        DistanceGraph distGraph = new MegablockToDistance(TestGraphs.latencies(GraphOp.load, 2), false)
                .getGraph(t.g, null);
        // sum waits for the loads at level 0, which take 2 cycles.
        assertEquals(2, distGraph.getLevel(sum));

        new DistanceGraphInCgra1D().rearrange(t.g, distGraph, row);

        int[] levels = Arrays.asList(l0, l1, st, x0, x1, x2, sum, m).stream().mapToInt(distGraph::getLevel).toArray();
        assertEquals("[0, 1, 2, 0, 0, 1, 3, 0]", Arrays.toString(levels));
        assertEquals(4, distGraph.getNumMappedLines());
        // line 0: l0, x0, x1, m
        assertEquals(4, distGraph.getMaxFusPerLine());
    }
}
