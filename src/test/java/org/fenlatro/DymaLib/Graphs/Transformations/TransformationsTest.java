/*
 * Exercises three graph rewrites and the validator on small hand-built graphs. Each test builds
 * operations through the shared TestGraphs field and its live-ins r1 and r2. It then runs one
 * transformation over the graph, compares describe()'s text for the remaining operations with an
 * expected string, and checks that the graph still validates. The last test instead adds a second
 * connection into a used port, then a cycle, and expects the validator to return false each time.
 */
package org.fenlatro.DymaLib.Graphs.Transformations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.MegablockGraph.Validation.GraphValidator;
import org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation.ConstantPropagator;
import org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation.ConstantPropagatorOption;
import org.fenlatro.DymaLib.Graphs.Transformations.MulToMux.MulToMux;
import org.fenlatro.DymaLib.Graphs.Transformations.RemoveAddCarryIdentity.RemoveAddCarryIdentity;
import org.fenlatro.DymaLib.Graphs.Utils.TestGraphs;
import org.junit.Test;

public class TransformationsTest {

    /**
     * JUnit makes a new instance per test method, so each test starts from a fresh graph; r1 and
     * r2 are live-in node ids in it.
     */
    private final TestGraphs t = new TestGraphs("prog-1");
    private final String r1 = t.livein("r1"), r2 = t.livein("r2");

    /** "op(inputs)" per operation; inputs as "k<value>", the live-in or the op. */
    private String describe() {
        // Operations are listed in the order BaseGraphUtils.getNodes returns them, and the
        // expected strings depend on that order.
        List<String> ops = new ArrayList<>();
        for (BaseNode node : BaseGraphUtils.getNodes(t.g, NodeTypeV2.operation)) {
            List<String> inputs = new ArrayList<>();
            // Only ports 0 to 2 are read and empty ports are skipped, so an add with nothing on
            // port 2 prints two inputs, e.g. "add(r1,k3)".
            for (int port = 0; port < 3; port++) {
                BaseNode in = TransformationUtils.getInput(node, port);
                if (in != null) {
                    // Constants print as k<value> and live-ins by register; an operation input
                    // prints its own node text, such as "pass" or "add".
                    inputs.add(in.getNodeInfo().toString().replace("constant ", "k").replace("livein ", ""));
                }
            }
            ops.add(NdataUtils.getGraphOp(node) + "(" + String.join(",", inputs) + ")");
        }
        return String.join(" ", ops);
    }

    @Test
    public void constantPropagationFoldsChainsInOnePass() {
        // 2 + 3 folds to 5, then five + 1 folds to 6, so the mul ends up reading a constant 6.
        String five = t.op(GraphOp.add, 2, 3);
        String six = t.op(GraphOp.add, five, 1);
        t.op(GraphOp.mul, six, r1);
        String exit = t.exit(0, t.op(GraphOp.equal, r2));
        // five is also the r3 liveout source, so folding it must move r3 into the constant
        // outputs.
        t.liveout("r3", five, exit);
        // must stay: an input is not constant
        t.op(GraphOp.add, r1, 3);

        // Even in OnePass mode the two-add chain folds completely, because the expected text has
        // no add of two constants left.
        new ConstantPropagator(ConstantPropagatorOption.OnePass).transform(t.g);

        assertEquals("mul(k6,r1) equal(r2) add(r1,k3)", describe());
        // The folded liveout source leaves the graph and its value, 5, is kept as a constant
        // output instead.
        assertEquals(5, t.g.getOutputInfo().constantOutput.get("r3"));
        assertTrue(new GraphValidator().validate(t.g));
    }

    @Test
    public void addOfZeroWithoutCarryBecomesAWire() {
        // An add of 0 and r1 with nothing on port 2 is the case that becomes a pass.
        String wired = t.op(GraphOp.add, 0, r1);
        t.op(GraphOp.xor, wired, r2);
        t.liveout("r3", wired, t.exit(0, t.op(GraphOp.equal, r2)));
        // must stay: carry-in not zero, carry-out used, adding one
        t.op(GraphOp.add, r1, 0, r2);
        // "id:1" reads output 1 of the inner add, the carry-out, which keeps that add.
        t.op(GraphOp.or, t.op(GraphOp.add, r2, 0) + ":1", r1);
        t.op(GraphOp.add, r1, 1);

        new RemoveAddCarryIdentity().transform(t.g);

        // The rewritten add becomes a pass of r1 listed last, and xor now reads the pass; the
        // other three adds are unchanged.
        assertEquals("xor(pass,r2) equal(r2) add(r1,k0,r2) add(r2,k0) or(add,r1) add(r1,k1) pass(r1)", describe());
        // The r3 liveout is redirected to the new pass node, not left on the removed add.
        assertEquals("pass", t.node(t.g.getOutputInfo().outputSourceIds.get("r3")).getNodeInfo().toString());
        assertTrue(new GraphValidator().validate(t.g));
    }

    @Test
    public void multiplicationByZeroOrOneBecomesAMux() {
        // Each multiplier input is a comparison, an and with 1 or a shift by 31, which the rewrite
        // accepts as a 0-or-1 selector.
        t.op(GraphOp.mul, t.op(GraphOp.pcmpeq, r1, r2), r2);
        t.op(GraphOp.mul, r1, t.op(GraphOp.and, r2, 1));
        t.op(GraphOp.mul, r1, t.op(GraphOp.bsrl, r2, 31));
        // must stay: any value
        t.op(GraphOp.mul, r1, r2);

        new MulToMux().transform(t.g);

        // Each such mul becomes a mux of (selector, k0, other factor), appended after the kept
        // ops; mul(r1,r2) stays because neither factor is limited.
        assertEquals("pcmpeq(r1,r2) and(r2,k1) bsrl(r2,k31) mul(r1,r2)"
                + " mux(pcmpeq,k0,r2) mux(and,k0,r1) mux(bsrl,k0,r1)", describe());
        assertTrue(new GraphValidator().validate(t.g));
    }

    @Test
    public void validatorRejectsBrokenGraphs() {
        String add = t.op(GraphOp.add, r1, r2);
        // The plain add is valid before anything is broken.
        assertTrue(new GraphValidator().validate(t.g));

        // r2 already feeds port 1 of add, so a second connection into that port must fail
        // validation.
        t.g.getGraph().addConnection(r2, add, Cdata.newDataConnection(1, 0));
        assertFalse(new GraphValidator().validate(t.g));

        // A separate graph keeps the cycle case apart from the doubled port above.
        TestGraphs cycle = new TestGraphs("prog-2");
        String a = cycle.op(GraphOp.add, cycle.livein("r1"));
        String b = cycle.op(GraphOp.add, a);
        // Feeding b back into port 1 of a closes the cycle a -> b -> a.
        cycle.g.getGraph().addConnection(b, a, Cdata.newDataConnection(1, 0));
        assertFalse(new GraphValidator().validate(cycle.g));
    }
}
