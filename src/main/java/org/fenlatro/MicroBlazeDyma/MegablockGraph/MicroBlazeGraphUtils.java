package org.fenlatro.MicroBlazeDyma.MegablockGraph;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ConstantNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.LiveinNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.OperationNode;
import org.fenlatro.DymaLib.MegablockRuntime.RuntimeMegablock;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlaze.legacy.MbInstructionName;
import org.fenlatro.MicroBlaze.legacy.MbOperand;
import org.fenlatro.MicroBlazeDyma.MegablockGraph.Data.IoInfo;

/**
 * What the converters share: the graph operation of each mnemonic, and the wiring of the operations' inputs (from
 * registers, immediates and constants) and outputs (to registers).
 * <p>
 * Registers are tracked by name ("r3"); the MSR carry is tracked as the register CARRY. A read of r0 is the constant
 * 0 and a write to r0 is dropped, as in the processor.
 */
public class MicroBlazeGraphUtils {

    /**
     * Name under which the MSR carry bit is read and written, live-in and liveout like a register.
     */
    public static final String CARRY = "carry";

    private static final Set<MbInstructionName> CARRY_READERS = EnumSet.of(MbInstructionName.addc,
            MbInstructionName.addic, MbInstructionName.addkc, MbInstructionName.addikc, MbInstructionName.rsubc,
            MbInstructionName.rsubic, MbInstructionName.rsubkc, MbInstructionName.rsubikc, MbInstructionName.src);

    private static final Set<MbInstructionName> CARRY_WRITERS = EnumSet.of(MbInstructionName.add,
            MbInstructionName.addc, MbInstructionName.addi, MbInstructionName.addic, MbInstructionName.rsub,
            MbInstructionName.rsubc, MbInstructionName.rsubi, MbInstructionName.rsubic, MbInstructionName.sra,
            MbInstructionName.srl, MbInstructionName.src);

    /**
     * @return the instructions of one iteration of the megablock, each marked as exit or not (null instructions stay
     *         null)
     */
    public static List<MbInstructionExt> getMbInstructions(RuntimeMegablock megablock) {
        List<MbInstruction> instructions = megablock.getInstructions();

        List<MbInstructionExt> extInstructions = new ArrayList<>();
        for (int i = 0; i < instructions.size(); i++) {
            MbInstruction inst = instructions.get(i);
            extInstructions.add(inst == null ? null : new MbInstructionExt(inst, megablock.isExit(i)));
        }

        return extInstructions;
    }

    /**
     * @return the first numInputs operands of the instruction, in assembly order
     */
    public static List<MbOperand> getInputs(MbInstruction inst, int numInputs) {
        List<MbOperand> operands = inst.getOperands();
        if (operands.size() < numInputs) {
            throw new IllegalArgumentException(
                    "Instruction '" + inst + "' has " + operands.size() + " operands, expected " + numInputs);
        }

        return new ArrayList<>(operands.subList(0, numInputs));
    }

    /**
     * Adds an operation that stands for no instruction of its own (e.g. the address addition of a store).
     * 
     * @return the id of the new node
     */
    public static String newOperation(BaseGraph baseGraph, GraphOp graphOp) {
        // no instruction number (-1), so that BaseGraphUtils.getExitNodeId never takes it for the operation of an
        // instruction
        return addOperation(baseGraph, OperationNode.create(graphOp, null, null, -1));
    }

    /**
     * Adds the operation of the given instruction (see getGraphOp), recording its text, address and index.
     * 
     * @return the id of the new node
     */
    public static String newOperation(BaseGraph baseGraph, MbInstructionExt extInst, int index) {
        MbInstruction inst = extInst.inst;
        GraphOp graphOp = getGraphOp(inst.getInstructionName());

        return addOperation(baseGraph, OperationNode.create(graphOp, inst.toString(), inst.getAddress32(), index));
    }

    private static String addOperation(BaseGraph baseGraph, Ndata operation) {
        String operationId = baseGraph.getNodeCounter().newNodeId(NodeTypeV2.operation);
        baseGraph.getGraph().addNode(operationId, operation);
        return operationId;
    }

    /**
     * Feeds the given input of the operation with the register: from the node that last wrote it in this iteration,
     * or else from the register's live-in node (added on its first read).
     */
    public static void buildOpInputFromReg(String opId, MbOperand reg, int inputIndex, BaseGraph baseGraph,
            IoInfo ioInfo) {
        if (reg.getType() != MbOperand.Type.REGISTER) {
            throw new IllegalArgumentException("Operand '" + reg + "' is not a register");
        }

        if (reg.getValue() == 0) {
            buildOpInputFromConst(opId, 0, inputIndex, baseGraph);
            return;
        }

        buildOpInputFromReg(opId, getRegisterName(reg), inputIndex, baseGraph, ioInfo);
    }

    /**
     * As buildOpInputFromReg for an operand, with the register given by name (e.g. CARRY).
     */
    public static void buildOpInputFromReg(String opId, String regName, int inputIndex, BaseGraph baseGraph,
            IoInfo ioInfo) {
        String sourceId = ioInfo.outputSourceIds.get(regName);
        int outputIndex = 0;

        if (sourceId != null) {
            outputIndex = ioInfo.outputIndexes.get(regName);
        } else {
            sourceId = ioInfo.liveinIds.get(regName);
            if (sourceId == null) {
                sourceId = baseGraph.getNodeCounter().newNodeId(NodeTypeV2.livein);
                baseGraph.getGraph().addNode(sourceId, new LiveinNode(regName));
                ioInfo.liveinIds.put(regName, sourceId);
            }
        }

        baseGraph.getGraph().addConnection(sourceId, opId, Cdata.newDataConnection(inputIndex, outputIndex));
    }

    /**
     * Feeds the given input of the operation with the register (type A) or with the immediate (type B), the
     * immediate taking the upper 16 bits of an imm right before the instruction.
     */
    public static void buildPossibleTypeBInput(String opId, MbOperand operand, int inputIndex, MbInstruction inst,
            int instIndex, BaseGraph baseGraph, MicroBlazeGraphBuildData buildData) {
        switch (operand.getType()) {
        case REGISTER:
            buildOpInputFromReg(opId, operand, inputIndex, baseGraph, buildData.outputInfo);
            return;
        case IMMEDIATE:
            int value = buildData.immValue.getImmediate(operand.getValue(), instIndex);
            buildOpInputFromConst(opId, value, inputIndex, baseGraph);
            return;
        default:
            throw new IllegalArgumentException("Operand '" + operand + "' of '" + inst + "' is no register nor immediate");
        }
    }

    /**
     * Feeds the given input of the operation with a new constant node.
     */
    public static void buildOpInputFromConst(String opId, int constant, int inputIndex, BaseGraph baseGraph) {
        BaseGraphUtils.addConstantData(baseGraph, opId, inputIndex, new ConstantNode(constant));
    }

    /**
     * The link forms of the unconditional jumps (brlid/bralid rD, imm; brld/brald rD, rB) write the address of the jump
     * into rD, from a new constant node.
     */
    public static void buildLink(MbInstructionExt extInst, BaseGraph baseGraph, IoInfo ioInfo) {
        List<MbOperand> operands = extInst.inst.getOperands();
        if (operands.size() != 2) {
            return;
        }

        String constantId = baseGraph.getNodeCounter().newNodeId(NodeTypeV2.constant);
        baseGraph.getGraph().addNode(constantId, new ConstantNode(extInst.inst.getAddress32()));
        setOutput(constantId, 0, operands.get(0), ioInfo);
    }

    /**
     * Records that the given output of the node now holds the register.
     */
    public static void setOutput(String nodeId, int outputIndex, MbOperand reg, IoInfo ioInfo) {
        if (reg.getType() != MbOperand.Type.REGISTER) {
            throw new IllegalArgumentException("Operand '" + reg + "' is not a register");
        }

        if (reg.getValue() == 0) {
            return;
        }

        setOutput(nodeId, outputIndex, getRegisterName(reg), ioInfo);
    }

    /**
     * As setOutput for an operand, with the register given by name (e.g. CARRY).
     */
    public static void setOutput(String nodeId, int outputIndex, String regName, IoInfo ioInfo) {
        ioInfo.outputSourceIds.put(regName, nodeId);
        ioInfo.outputIndexes.put(regName, outputIndex);
    }

    /**
     * Adds the operation of an instruction "mnemonic rD, rA[, rB or imm]": the operands after rD feed the inputs in
     * order, and output 0 writes rD.
     * 
     * @return the id of the operation
     */
    public static String buildOperation(BaseGraph baseGraph, MicroBlazeGraphBuildData buildData,
            MbInstructionExt extInst, int index) {
        List<MbOperand> operands = extInst.inst.getOperands();

        String opId = newOperation(baseGraph, extInst, index);

        // inputs are read before rD is written, so "add r3, r3, r4" reads the old r3
        for (int i = 1; i < operands.size(); i++) {
            buildPossibleTypeBInput(opId, operands.get(i), i - 1, extInst.inst, index, baseGraph, buildData);
        }

        setOutput(opId, 0, operands.get(0), buildData.outputInfo);

        return opId;
    }

    /**
     * Wires the MSR carry of the operation where its mnemonic reads or writes it: the carry-in goes to the given
     * input, and the given output becomes the carry. Forms with 'c' (addc, rsubikc, src) read it; add, rsub and the
     * single shifts write it, unless the 'k' form keeps it.
     */
    public static void buildCarry(String opId, int carryInputIndex, int carryOutputIndex, MbInstructionName instName,
            BaseGraph baseGraph, IoInfo ioInfo) {
        if (CARRY_READERS.contains(instName)) {
            buildOpInputFromReg(opId, CARRY, carryInputIndex, baseGraph, ioInfo);
        }

        if (CARRY_WRITERS.contains(instName)) {
            setOutput(opId, carryOutputIndex, CARRY, ioInfo);
        }
    }

    private static String getRegisterName(MbOperand reg) {
        return "r" + reg.getValue();
    }

    /**
     * The graph operation that stands for an instruction. The jumps give the computation of their target address
     * (add for rtsd and the relative register jumps, pass for the absolute ones) and the conditional immediate
     * branches the compare of rA against zero that decides them.
     */
    public static GraphOp getGraphOp(MbInstructionName instName) {
        switch (instName) {
        case add:
        case addc:
        case addk:
        case addkc:
        case addi:
        case addic:
        case addik:
        case addikc:
        case rtsd:
        case br:
        case brd:
        case brld:
            return GraphOp.add;
        case bra:
        case brad:
        case brald:
            return GraphOp.pass;
        case rsub:
        case rsubc:
        case rsubk:
        case rsubkc:
        case rsubi:
        case rsubic:
        case rsubik:
        case rsubikc:
            return GraphOp.sub;
        case and:
        case andi:
            return GraphOp.and;
        case or:
        case ori:
            return GraphOp.or;
        case xor:
        case xori:
            return GraphOp.xor;
        case andn:
        case andni:
            return GraphOp.andn;
        case sra:
            return GraphOp.sra;
        case srl:
            return GraphOp.srl;
        case src:
            return GraphOp.src;
        case bsll:
        case bslli:
            return GraphOp.bsll;
        case bsrl:
        case bsrli:
            return GraphOp.bsrl;
        case bsra:
        case bsrai:
            return GraphOp.bsra;
        case cmp:
            return GraphOp.cmp;
        case cmpu:
            return GraphOp.cmpu;
        case pcmpbf:
            return GraphOp.pcmpbf;
        case pcmpeq:
            return GraphOp.pcmpeq;
        case pcmpne:
            return GraphOp.pcmpne;
        case mul:
        case muli:
            return GraphOp.mul;
        case mulh:
            return GraphOp.mulh;
        case mulhu:
            return GraphOp.mulhu;
        case mulhsu:
            return GraphOp.mulhsu;
        case idiv:
            return GraphOp.idiv;
        case idivu:
            return GraphOp.idivu;
        case sext8:
            return GraphOp.sext8;
        case sext16:
            return GraphOp.sext16;
        case lbu:
        case lbur:
        case lbui:
        case lhu:
        case lhur:
        case lhui:
        case lw:
        case lwr:
        case lwi:
        case lwx:
            return GraphOp.load;
        case sb:
        case sbr:
        case sbi:
        case sh:
        case shr:
        case shi:
        case sw:
        case swr:
        case swi:
        case swx:
            return GraphOp.store;
        case fadd:
            return GraphOp.fadd;
        case frsub:
            return GraphOp.frsub;
        case fmul:
            return GraphOp.fmul;
        case fdiv:
            return GraphOp.fdiv;
        case fsqrt:
            return GraphOp.fsqrt;
        case fcmpun:
            return GraphOp.fcmpun;
        case fcmplt:
            return GraphOp.fcmplt;
        case fcmpeq:
            return GraphOp.fcmpeq;
        case fcmple:
            return GraphOp.fcmple;
        case fcmpgt:
            return GraphOp.fcmpgt;
        case fcmpne:
            return GraphOp.fcmpne;
        case fcmpge:
            return GraphOp.fcmpge;
        case flt:
            return GraphOp.flt;
        case fint:
            return GraphOp.fint;
        case beqi:
        case beqid:
            return GraphOp.equal;
        case bnei:
        case bneid:
            return GraphOp.notEqual;
        case blti:
        case bltid:
            return GraphOp.less;
        case blei:
        case bleid:
            return GraphOp.lessEqual;
        case bgti:
        case bgtid:
            return GraphOp.greater;
        case bgei:
        case bgeid:
            return GraphOp.greaterEqual;
        default:
            throw new IllegalArgumentException("No graph operation for instruction '" + instName + "'");
        }
    }
}
