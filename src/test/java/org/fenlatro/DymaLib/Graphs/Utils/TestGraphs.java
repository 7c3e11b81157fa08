/*
 * Builds small BaseGraphs by hand for tests. livein and exit add nodes whose ids come from the
 * graph's node counter. op adds an operation and wires each argument to the port of the same
 * index. liveout records an output and links its source to an exit. latencies makes a latency
 * table in which every operation costs 1 unless it is listed.
 */
package org.fenlatro.DymaLib.Graphs.Utils;

import java.util.HashMap;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ConstantNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ExitNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.LiveinNode;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Weights.LatencyTable;

/** Builds small megablock graphs by hand. */
public class TestGraphs {

    /**
     * Public so tests can run transformations and inspect nodes and outputs directly.
     */
    public final BaseGraph g;

    public TestGraphs(String name) {
        g = new BaseGraph(name);
    }

    public String livein(String register) {
        return add(NodeTypeV2.livein, new LiveinNode(register));
    }

    /** Port i is fed by inputs[i]: a node id ("id:1" for its output 1), an Integer constant, or null. */
    public String op(GraphOp op, Object... inputs) {
        // The operation is created first so that its id exists when its inputs are connected.
        String id = BaseGraphUtils.addOperation(g, op);
        for (int i = 0; i < inputs.length; i++) {
            // Argument index is the port number, so null leaves a gap: op(add, r1, null, r2) feeds
            // ports 0 and 2.
            if (inputs[i] instanceof Integer) {
                BaseGraphUtils.addConstantData(g, id, i, new ConstantNode((Integer) inputs[i]));
            } else if (inputs[i] != null) {
                // "operation_3:1" connects output 1 of operation_3, and a plain id uses output 0;
                // an argument that is neither Integer nor String throws ClassCastException.
                String[] source = ((String) inputs[i]).split(":");
                int output = source.length > 1 ? Integer.parseInt(source[1]) : 0;
                g.getGraph().addConnection(source[0], id, Cdata.newDataConnection(i, output));
            }
        }
        return id;
    }

    public String exit(int number, String controlId) {
        String id = add(NodeTypeV2.exit, new ExitNode(number));
        // The exit is linked to its control source by a control connection on port 0.
        g.getGraph().addConnection(controlId, id, Cdata.newControlConnection(0));
        return id;
    }

    public void liveout(String register, String sourceId, String exitId) {
        // The register is recorded as coming from output 0 of its source, and a liveout edge
        // carrying the register name goes to the exit.
        g.getOutputInfo().addOutput(register, sourceId, 0);
        g.getGraph().addConnection(sourceId, exitId, Cdata.newLiveoutConnection(0, register));
    }

    public BaseNode node(String id) {
        return g.getGraph().getNode(id);
    }

    /** Latency 1 but for the given operations: latencies(GraphOp.mul, 3, ...). */
    public static BaseGraphLatencies latencies(Object... opsAndLatencies) {
        // Arguments are read in (op, latency) pairs keyed by op name, so an odd count throws
        // ArrayIndexOutOfBoundsException; latencies(GraphOp.mul, 3) gives mul 3 and every other op
        // 1.
        Map<String, Integer> weights = new HashMap<>();
        for (int i = 0; i < opsAndLatencies.length; i += 2) {
            weights.put(((GraphOp) opsAndLatencies[i]).getName(), (Integer) opsAndLatencies[i + 1]);
        }
        return new BaseGraphLatencies(new LatencyTable(weights, 1));
    }

    private String add(NodeTypeV2 type, Ndata info) {
        // The node counter issues ids per node type.
        String id = g.getNodeCounter().newNodeId(type);
        g.getGraph().addNode(id, info);
        return id;
    }
}
