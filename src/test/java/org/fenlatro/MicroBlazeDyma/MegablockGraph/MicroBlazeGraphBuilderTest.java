/*
 * Builds dataflow graphs from short MicroBlaze assembly listings and checks them in a compact text
 * form. build places each line four bytes after the previous one, wraps the list as megablock 1
 * and hands it to MicroBlazeGraphBuilder.getBaseGraph. describe then walks the resulting node list
 * and prints each operation with its data inputs by port, each exit with its control input and
 * liveouts, and finally the graph's liveouts, using name to give every node a short label. Beyond
 * that text, the tests check liveins, feedback edges, node addresses, logged warnings, the
 * serialized round trip and the lookup of an exit by instruction index.
 */
package org.fenlatro.MicroBlazeDyma.MegablockGraph;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.logging.Handler;
import java.util.logging.LogRecord;

import org.fenlatro.DymaLib.Graphs.BaseGraphUtils;
import org.fenlatro.DymaLib.Graphs.NodeUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.MegablockRuntime.RuntimeMegablock;
import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlazeDyma.MicroBlazeDymaInit;
import org.junit.Test;

import pt.up.fe.specs.util.SpecsLogs;

public class MicroBlazeGraphBuilderTest {

    /**
     * The five instructions sit at startPc through startPc + 16. From 0x40 the bnei lands at 0x50,
     * and its offset of -16 leads back to 0x40.
     */
    private static final String[] LOOP = { "lwi r4, r5, 0", "addik r4, r4, 7", "swi r4, r5, 0", "addik r3, r3, -1",
            "bnei r3, -16" };

    /**
     * Each memory access becomes an address add followed by a load or store whose last constant is
     * the access size in bytes: lwi and swi give 4, lhui gives 2 and sb gives 1 in the cases
     * below. r3 leaves both exit 0 and the graph as add_5.
     */
    private static final String LOOP_GRAPH = "add_0(r5,#0) load_1(add_0,#4) add_2(load_1,#7) add_3(r5,#0) "
            + "store_4(add_3,add_2,#4) add_5(r3,#-1) notEqual_6(add_5) exit0(notEqual_6;r4=add_2,r3=add_5) "
            + "| r4=add_2 r3=add_5";

    /**
     * The third argument of MbInstruction.create is the cycle count, 1 for every line. ignoreRtsd
     * is passed straight to the builder.
     */
    private static MicroBlazeGraph build(int startPc, boolean ignoreRtsd, String... lines) {
        List<MbInstruction> instructions = new ArrayList<>();
        for (int i = 0; i < lines.length; i++) {
            instructions.add(MbInstruction.create(startPc + 4 * i, lines[i], 1));
        }
        return MicroBlazeGraphBuilder.getBaseGraph("prog-1", new RuntimeMegablock(1, instructions), ignoreRtsd);
    }

    /**
     * Starting at 0x100 with rtsd kept means link values in the cases below show up as #256.
     */
    private static String build(String... lines) {
        return describe(build(0x100, false, lines).baseGraph);
    }

    /**
     * Each operation as op_n(its inputs by port), each exit as exitN(control;liveouts), then the graph's liveouts.
     */
    private static String describe(BaseGraph graph) {
        StringBuilder text = new StringBuilder();
        for (BaseNode node : graph.getGraph().getNodeList()) {
            NodeTypeV2 type = node.getNodeInfo().type;
            if (type == NodeTypeV2.operation) {
                // A TreeMap keyed by input port prints the inputs in port order, whatever the
                // order of the parent list. Parents joined by any connection type other than data
                // are left out.
                Map<Integer, String> inputs = new TreeMap<>();
                for (int i = 0; i < node.getParents().size(); i++) {
                    Cdata conn = node.getParentConnections().get(i);
                    if (conn.type == ConnectionType.data) {
                        // The producer's output port is passed on, so a value taken from port 1
                        // prints with a ":1" suffix.
                        inputs.put(conn.inputIndex, name(node.getParents().get(i), conn.outputIndex));
                    }
                }
                text.append(name(node, 0)).append("(").append(String.join(",", inputs.values())).append(") ");
            } else if (type == NodeTypeV2.exit) {
                List<String> liveouts = new ArrayList<>();
                // Each liveout prints as the connection's inputName, then "=", then the producer
                // at its output port.
                for (int i : NodeUtils.getParentIndexes(node, ConnectionType.liveout)) {
                    Cdata conn = node.getParentConnections().get(i);
                    liveouts.add(conn.inputName + "=" + name(node.getParents().get(i), conn.outputIndex));
                }
                // An exit without a control parent prints nothing before the semicolon.
                Integer control = NodeUtils.getControlIndex(node);
                text.append("exit").append(NodeUtils.getExitNumber(node)).append("(")
                        .append(control == null ? "" : name(node.getParents().get(control), 0)).append(";")
                        .append(String.join(",", liveouts)).append(") ");
            }
        }
        text.append("|");
        // Graph liveouts come in the key order of outputSourceIds. Each one is resolved from a
        // node id to its node and printed with its output index, as in carry=add_0:1.
        for (String reg : graph.getOutputInfo().outputSourceIds.keySet()) {
            BaseNode source = graph.getGraph().getNode(graph.getOutputInfo().outputSourceIds.get(reg));
            text.append(" ").append(reg).append("=").append(name(source, graph.getOutputInfo().outputIndexes.get(reg)));
        }
        return text.toString();
    }

    private static String name(BaseNode node, int outputIndex) {
        // Port 0 gets no suffix; any other port is appended as ":n".
        String port = outputIndex == 0 ? "" : ":" + outputIndex;
        switch (node.getNodeInfo().type) {
        case livein:
            return NdataUtils.getLivein(node).liveinName + port;
        case constant:
            return "#" + NdataUtils.getConstant(node).value + port;
        default:
            // The id is kept from its last underscore on, so a node "operation_5" whose op is
            // named add prints as add_5.
            return NdataUtils.getGraphOp(node).getName() + node.getId().substring(node.getId().lastIndexOf('_')) + port;
        }
    }

    @Test
    public void buildsTheGraphOfALoop() {
        MicroBlazeGraph graph = build(0x40, false, LOOP);
        BaseGraph baseGraph = graph.baseGraph;

        assertEquals(LOOP_GRAPH, describe(baseGraph));
        assertEquals(Arrays.asList("r5", "r3"), BaseGraphUtils.getLiveins(baseGraph));
        // r3 is written back for the next iteration, r5 is not
        assertEquals(Arrays.asList("r5"), BaseGraphUtils.getLiveinsWithoutFeedback(baseGraph));
        // operation_5 is the addik on r3. Its feedback edge leads to livein_1, the r3 livein,
        // which is what makes r3 count as fed back.
        BaseNode counter = baseGraph.getGraph().getNode("operation_5");
        int feedback = NodeUtils.getChildrenIndexes(counter, ConnectionType.feedback).get(0);
        assertEquals("livein_1", counter.getChild(feedback).getId());

        assertEquals(0x40, graph.getStartPc());
        assertEquals(5, graph.getNumInstructions());
        // Operations map to the address of the instruction they came from. The load of the first
        // line maps to 0x40, the store of the third to 0x48, and both the bnei's test and its exit
        // to 0x50.
        Map<String, Integer> addresses = graph.newGraphOpToAddressMap();
        assertEquals(Integer.valueOf(0x40), addresses.get("operation_1"));
        assertEquals(Integer.valueOf(0x48), addresses.get("operation_4"));
        assertEquals(Integer.valueOf(0x50), addresses.get("exit_0"));
        assertEquals(Integer.valueOf(0x50), addresses.get("operation_6"));
    }

    @Test
    public void ignoreRtsdDropsTheReturnAndItsExit() {
        // With ignoreRtsd false, the return becomes an add of r15 and 8 feeding exit 0. With it
        // true, both vanish and only the increment remains. The nop adds no node in either graph.
        String[] lines = { "addik r3, r3, 1", "rtsd r15, 8", "nop" };
        assertEquals("add_0(r3,#1) add_1(r15,#8) exit0(add_1;r3=add_0) | r3=add_0",
                describe(build(0, false, lines).baseGraph));
        assertEquals("add_0(r3,#1) | r3=add_0", describe(build(0, true, lines).baseGraph));
    }

    @Test
    public void unsupportedInstructionOnlyWarns() {
        // Collects the message of every record logged while the handler is attached.
        List<String> warnings = new ArrayList<>();
        Handler handler = new Handler() {
            @Override
            public void publish(LogRecord record) {
                warnings.add(record.getMessage());
            }

            @Override
            public void flush() {
            }

            @Override
            public void close() {
            }
        };
        // The handler is removed in finally so it does not outlive this test, even when the
        // assertion fails.
        SpecsLogs.getLogger().addHandler(handler);
        try {
            // mfs adds no node, so the branch reads r3 as a livein and the graph has no liveout.
            assertEquals("notEqual_0(r3) exit0(notEqual_0;) |", build("mfs r3, rmsr", "bnei r3, -4"));
        } finally {
            SpecsLogs.getLogger().removeHandler(handler);
        }
        // Exactly one warning is logged, and it names the mnemonic.
        assertEquals(Arrays.asList("Instruction not supported:mfs"), warnings);
    }

    @Test
    public void serializableRoundTrip() throws IOException {
        MicroBlazeGraph graph = build(0x40, false, LOOP);

        // The file is deleted when the JVM exits.
        File file = File.createTempFile("graph", "-mbasm.xml");
        file.deleteOnExit();
        // Writes the graph through its serializable wrapper and reads it back from the same file.
        MicroBlazeDymaInit.PERSISTENCE.write(file, new MicroBlazeGraphSerializable(graph));
        MicroBlazeGraph back = MicroBlazeDymaInit.PERSISTENCE.read(file, MicroBlazeGraphSerializable.class)
                .getMicroBlazeGraph();

        assertEquals(LOOP_GRAPH, describe(back.baseGraph));
        assertEquals(graph.mbIndexNodeIdMap.getMap(), back.mbIndexNodeIdMap.getMap());
        assertEquals(graph.newGraphOpToAddressMap(), back.newGraphOpToAddressMap());
        // Index 4 is the bnei. Its instruction is compared by text, and its exit flag must survive
        // the round trip.
        assertEquals(graph.asmInstructions.get(4).inst.toString(), back.asmInstructions.get(4).inst.toString());
        assertTrue(back.asmInstructions.get(4).isExit);
    }

    @Test
    public void eachConverterGroupBuildsItsOperations() {
        // Each case is one line built at 0x100 together with its expected text. Carry appears as a
        // livein named carry when read, and as output port 1 when written.
        String[][] cases = {
                // AddOps: add writes the carry, addikc reads it
                { "add r3, r4, r5", "add_0(r4,r5) | r3=add_0 carry=add_0:1" },
                { "addikc r3, r4, 7", "add_0(r4,#7,carry) | r3=add_0" },
                { "rsubc r3, r4, r0", "sub_0(r4,#0,carry) | r3=sub_0 carry=sub_0:1" },
                { "andni r3, r4, 0xff", "andn_0(r4,#255) | r3=andn_0" },
                { "src r3, r4", "src_0(r4,carry) | r3=src_0 carry=src_0:1" },
                { "bslli r3, r4, 3", "bsll_0(r4,#3) | r3=bsll_0" },
                { "pcmpeq r3, r4, r5", "pcmpeq_0(r4,r5) | r3=pcmpeq_0" },
                { "muli r3, r4, -2", "mul_0(r4,#-2) | r3=mul_0" },
                { "mulhu r3, r4, r5", "mulhu_0(r4,r5) | r3=mulhu_0" },
                { "sext16 r3, r4", "sext16_0(r4) | r3=sext16_0" },
                { "cmpu r3, r4, r5", "cmpu_0(r4,r5) | r3=cmpu_0" },
                { "idiv r3, r4, r5", "idiv_0(r4,r5) | r3=idiv_0" },
                { "fadd r3, r4, r5", "fadd_0(r4,r5) | r3=fadd_0" },
                { "fcmp.lt r3, r4, r5", "fcmplt_0(r4,r5) | r3=fcmplt_0" },
                { "flt r3, r4", "flt_0(r4) | r3=flt_0" },
                { "lhui r3, r4, 2", "add_0(r4,#2) load_1(add_0,#2) | r3=load_1" },
                { "sb r3, r4, r5", "add_0(r4,r5) store_1(add_0,r3,#1) |" },
                { "blei r4, 8", "lessEqual_0(r4) exit0(lessEqual_0;) |" },
                // unconditional jumps: an immediate target gives no operation, a register one is an exit
                { "brlid r15, 64", "| r15=#256" },
                { "brald r15, r4", "pass_0(r4) exit0(pass_0;r15=#256) | r15=#256" },
                { "brd r4", "add_0(r4,#256) exit0(add_0;) |" },
                { "rtsd r15, 8", "add_0(r15,#8) exit0(add_0;) |" }, };
        for (String[] c : cases) {
            // The assembly line itself is the failure message.
            assertEquals(c[0], c[1], build(c[0]));
        }
    }

    @Test
    public void immPrefixGivesTheUpperBitsOfTheNextImmediateOnly() {
        // imm adds no node of its own. Its 0x1234 becomes the upper half of the next immediate,
        // giving 0x12345678 = 305419896. The following 0xfff0 has no prefix and is sign-extended
        // to -16.
        assertEquals("add_0(r4,#305419896) add_1(r4,#-16) | r3=add_0 r5=add_1",
                build("imm 0x1234", "addik r3, r4, 0x5678", "addik r5, r4, 0xfff0"));
    }

    @Test
    public void registerReadBeforeAndAfterItIsWritten() {
        MicroBlazeGraph graph = build(0, false, "addk r6, r3, r3", "addk r3, r3, r4", "addk r5, r3, r0");
        // before the write: the one live-in of r3; after it: the add that wrote it; r0 is the constant 0
        assertEquals("add_0(r3,r3) add_1(r3,r4) add_2(add_1,#0) | r6=add_0 r3=add_1 r5=add_2",
                describe(graph.baseGraph));
        // r3 is a single livein although it is read three times before it is rewritten, and r0
        // gives no livein.
        assertEquals(Arrays.asList("r3", "r4"), BaseGraphUtils.getLiveins(graph.baseGraph));
    }

    @Test
    public void sideExitsTakeTheLiveoutsOfTheirPoint() {
        String[] lines = { "addik r3, r3, -1", "beqi r3, 32", "bri 8", "lwi r4, r3, 0", "bneid r4, -16",
                "addik r5, r5, 1" };
        // The lines sit at 0x0 to 0x14. Exit 0 at the beqi carries only r3, while exit 1 at the
        // bneid (index 4) also carries r4 from the load. The add on r5 after it reaches only the
        // graph's liveouts, and bri 8 adds no node.
        MicroBlazeGraph graph = build(0, false, lines);
        assertEquals("add_0(r3,#-1) equal_1(add_0) exit0(equal_1;r3=add_0) add_2(add_0,#0) load_3(add_2,#4) "
                + "notEqual_4(load_3) exit1(notEqual_4;r3=add_0,r4=load_3) add_5(r5,#1) "
                + "| r3=add_0 r4=load_3 r5=add_5", describe(graph.baseGraph));
        // each exit node is mapped to its branch
        assertEquals(Arrays.asList("operation_4", "exit_1"), graph.mbIndexNodeIdMap.getMap().get(4));
        // an exit is found by its branch's index, which no address addition of a load shares
        assertEquals("exit_0", BaseGraphUtils.getExitNodeId(build(0, false, "lwi r4, r5, 0", "lwi r6, r5, 4",
                "beqi r4, 8").baseGraph, 2));
    }
}
