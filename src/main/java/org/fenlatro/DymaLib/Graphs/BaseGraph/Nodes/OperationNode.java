package org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes;

import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;

/**
 * An operation of the graph; its outputs are those of its GraphOp.
 */
public class OperationNode extends Ndata {

    public GraphOp graphOp;

    /**
     * Assembly text of the instruction the operation comes from (null when it comes from none).
     */
    public String asmInstruction;

    /**
     * Address of the instruction the operation comes from (null when it comes from none).
     */
    public Integer address;

    /**
     * Number of the assembly instruction the operation comes from.
     */
    public int asmInstNumber;

    public OperationNode(GraphOp graphOp, String asmInstruction, Integer address, int asmInstNumber) {
        super(NodeTypeV2.operation);
        this.graphOp = graphOp;
        this.asmInstruction = asmInstruction;
        this.address = address;
        this.asmInstNumber = asmInstNumber;
    }

    public static Ndata create(GraphOp graphOp, String asmInstruction, Integer address, int asmInstNumber) {
        return new OperationNode(graphOp, asmInstruction, address, asmInstNumber);
    }

    @Override
    public String toString() {
        if (asmInstruction == null) {
            return graphOp.getName();
        }
        return graphOp.getName() + " [" + asmInstruction + "]";
    }
}
