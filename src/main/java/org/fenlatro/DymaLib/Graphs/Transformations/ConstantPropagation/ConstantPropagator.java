/*
 * Goes once over the graph's operations, in node-list order. For each operation, foldNode checks
 * that it can fold and gets its output values from evaluate. It then gives each child a new
 * constant with the value of the output port the child read, moves any graph liveout fed by the
 * node into constantOutput, and removes the node. Once a node is folded its children read
 * constants, so a child that comes later in the node list can fold in the same pass.
 */
package org.fenlatro.DymaLib.Graphs.Transformations.ConstantPropagation;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ConstantNode;
import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.NodeUtils;
import org.fenlatro.DymaLib.Graphs.Transformations.TransformationUtils;

/**
 * Folds operations whose inputs are all constants into constants. The children of a folded
 * operation get a new constant on the same input port, an exit gets a constant liveout, a live-in
 * gets its feedback from the constant, and a liveout of the graph becomes a constant liveout
 * (OutputInfo.constantOutput). Operations that decide an exit (control children), and those the
 * folder does not know (memory, division, floating point, compares), stay.
 */
public class ConstantPropagator {

    /**
     * Picks how transform walks the graph; OnePass is the only case transform handles, and any
     * other value throws.
     */
    private final ConstantPropagatorOption option;

    public ConstantPropagator(ConstantPropagatorOption option) {
        this.option = option;
    }

    public void transform(BaseGraph baseGraph) {
        switch (option) {
        case OnePass:
            for (BaseNode node : BaseGraphUtils.getNodes(baseGraph, NodeTypeV2.operation)) {
                foldNode(baseGraph, node);
            }
            return;
        default:
            throw new IllegalArgumentException("Case not defined: '" + option + "'");
        }
    }

    private static void foldNode(BaseGraph baseGraph, BaseNode node) {
        if (!TransformationUtils.hasOnlyConstantInputs(node)) {
            return;
        }
        // The switch below has no case for control connections, so a node with control children
        // must be skipped before any change is made.
        if (!NodeUtils.getChildrenIndexes(node, ConnectionType.control).isEmpty()) {
            return;
        }

        // Evaluated before the graph is touched, so a null result leaves the graph unchanged.
        int[] outputs = evaluate(NdataUtils.getGraphOp(node), node);
        if (outputs == null) {
            return;
        }

        // Copies of the lists, so the loop reads the connections as they were before the graph is
        // edited.
        List<BaseNode> children = new ArrayList<>(node.getChildren());
        List<Cdata> connections = new ArrayList<>(node.getChildrenConnections());
        for (int i = 0; i < children.size(); i++) {
            Cdata connection = connections.get(i);
            // Each connection gets its own constant, with the value of the output port it used: a
            // child reading the carry-out (output 1) of an add gets outputs[1].
            ConstantNode constant = new ConstantNode(outputs[connection.outputIndex]);
            String childId = children.get(i).getId();

            switch (connection.type) {
            case data:
                BaseGraphUtils.addConstantData(baseGraph, childId, connection.inputIndex, constant);
                break;
            case liveout:
                BaseGraphUtils.addConstantLiveOut(baseGraph, childId, connection.inputName, constant);
                break;
            case feedback:
                // A feedback gets a new constant node, joined to the live-in through output port 0
                // under the same input name.
                String constantId = baseGraph.getNodeCounter().newNodeId(NodeTypeV2.constant);
                baseGraph.getGraph().addNode(constantId, constant);
                baseGraph.getGraph().addConnection(constantId, childId,
                        Cdata.newFeedbackConnection(0, connection.inputName));
                break;
            default:
                throw new IllegalStateException("Case not defined: '" + connection.type + "'");
            }
        }

        Map<String, String> outputSourceIds = baseGraph.getOutputInfo().outputSourceIds;
        // Loops over a copy of the keys because entries are removed inside the loop.
        for (String liveoutName : new ArrayList<>(outputSourceIds.keySet())) {
            if (!outputSourceIds.get(liveoutName).equals(node.getId())) {
                continue;
            }
            Integer outputIndex = baseGraph.getOutputInfo().outputIndexes.get(liveoutName);
            outputSourceIds.remove(liveoutName);
            baseGraph.getOutputInfo().outputIndexes.remove(liveoutName);
            // A liveout with no output index reads port 0, as in NodeUtils.getUsedOutputs.
            baseGraph.getOutputInfo().constantOutput.put(liveoutName, outputs[outputIndex == null ? 0 : outputIndex]);
        }

        // Runs last, after the children are rewired, and also removes the constants that fed only
        // this node.
        TransformationUtils.removeNode(baseGraph, node);
    }

    /**
     * @return the value of each output of the operation, or null if it is not folded
     */
    private static int[] evaluate(GraphOp op, BaseNode node) {
        // hasOnlyConstantInputs already holds, so a null here means nothing is connected to that
        // port.
        Integer in0 = TransformationUtils.getConstantInput(node, 0);
        Integer in1 = TransformationUtils.getConstantInput(node, 1);
        Integer in2 = TransformationUtils.getConstantInput(node, 2);

        switch (op) {
        case add:
            // With no carry-in the add uses 0: 0xFFFFFFFF + 1 gives {0, 1}.
            return addWithCarry(in0, in1, in2 == null ? 0 : in2);
        case sub:
            // port 1 - port 0 is port 1 + not port 0 + 1; a carry-in given takes the place of the 1
            return addWithCarry(in0 == null ? null : ~in0, in1, in2 == null ? 1 : in2);
        case and:
            // The result is computed before binary is called, so the expression guards against
            // null itself; binary then returns null for a missing operand.
            return binary(in0, in1, in0 == null || in1 == null ? 0 : in0 & in1);
        case or:
            return binary(in0, in1, in0 == null || in1 == null ? 0 : in0 | in1);
        case xor:
            return binary(in0, in1, in0 == null || in1 == null ? 0 : in0 ^ in1);
        case andn:
            return binary(in0, in1, in0 == null || in1 == null ? 0 : in0 & ~in1);
        case mul:
            return binary(in0, in1, in0 == null || in1 == null ? 0 : in0 * in1);
        case bsll:
            // Only the low 5 bits of the amount count: an amount of 33 shifts by 1.
            return binary(in0, in1, in0 == null || in1 == null ? 0 : in0 << (in1 & 0x1f));
        case bsrl:
            return binary(in0, in1, in0 == null || in1 == null ? 0 : in0 >>> (in1 & 0x1f));
        case bsra:
            return binary(in0, in1, in0 == null || in1 == null ? 0 : in0 >> (in1 & 0x1f));
        case sra:
            // Two outputs, the shifted value and the bit shifted out: -3 gives {-2, 1}.
            return in0 == null ? null : new int[] { in0 >> 1, in0 & 1 };
        case srl:
            return in0 == null ? null : new int[] { in0 >>> 1, in0 & 1 };
        case sext8:
            // The cast sign-extends the low 8 bits: 0x80 gives -128.
            return in0 == null ? null : new int[] { (byte) (int) in0 };
        case sext16:
            return in0 == null ? null : new int[] { (short) (int) in0 };
        case pass:
            return in0 == null ? null : new int[] { in0 };
        default:
            return null;
        }
    }

    private static int[] binary(Integer in0, Integer in1, int result) {
        if (in0 == null || in1 == null) {
            return null;
        }

        return new int[] { result };
    }

    private static int[] addWithCarry(Integer in0, Integer in1, int carryIn) {
        if (in0 == null || in1 == null) {
            return null;
        }

        // Unsigned longs put the carry-out in bit 32. For sub with port 1 = 5 and port 0 = 3: 5 +
        // 0xFFFFFFFC + 1 = 0x100000002, so the outputs are {2, 1}.
        long sum = Integer.toUnsignedLong(in0) + Integer.toUnsignedLong(in1) + (carryIn & 1);
        return new int[] { (int) sum, (int) (sum >>> 32) & 1 };
    }
}
