/*
 * Builds one dataflow graph of a loop in BaseGraph form and checks BaseGraphUtils,
 * ConnectionsUtils, NodeUtils and NodeListUtils on it. The checks cover node ids per type, liveins
 * with and without feedback, liveouts, exits and their controls, node copies, backward searches,
 * connection indexes, node removal and an XML round trip. The graph is rebuilt before each test
 * because several tests add or remove nodes. Ids come from the graph's node counter as type_n,
 * numbered per type in creation order.
 */
package org.fenlatro.DymaLib.Graphs;

import static org.junit.Assert.*;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.ConnectionType;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Ndata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NdataUtils;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.GraphProperties.GraphOp;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ConstantNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ExitNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.LiveinNode;
import org.fenlatro.DymaLib.XStream.BaseGraphXml;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.SraPipelinedUtils;
import org.fenlatro.MicroBlazeDyma.Estimation.SraPipelined.StoreData;
import org.junit.Before;
import org.junit.Test;

/**
 * A loop: r3 = mem[r5] + 1; mem[r5] = r3; side exit 0 when r6 == 0; r5 += 4; r6 -= 1; back while r6 != 0 (exit 1,
 * which also gives r7 unchanged and the constant r8).
 */
public class BaseGraphTest {

    private BaseGraph g;
    /**
     * These hold the ids of the nodes made in build, named after their role in the loop.
     */
    private String r5, r6, r7, load, inc, store, test, exit0, next, dec, loop, exit1;

    @Before
    public void build() {
        // Creation order fixes the ids checked below. Operations load, inc, store, test, next, dec
        // and loop become operation_0 to operation_6. The constants of load, inc, store, next and
        // dec, plus the r8 liveout constant, become constant_0 to constant_5.
        g = new BaseGraph("prog-0");
        r5 = node(new LiveinNode("r5"));
        r6 = node(new LiveinNode("r6"));
        r7 = node(new LiveinNode("r7"));
        load = BaseGraphUtils.addOperation(g, GraphOp.load);
        data(r5, load, 0);
        BaseGraphUtils.addConstantData(g, load, 1, new ConstantNode(4));
        inc = BaseGraphUtils.addOperation(g, GraphOp.add);
        data(load, inc, 0);
        BaseGraphUtils.addConstantData(g, inc, 1, new ConstantNode(1));
        store = BaseGraphUtils.addOperation(g, GraphOp.store);
        // The store's value (input 1) is connected before its address (input 0), so parent index 0
        // is inc, not r5.
        data(inc, store, 1);
        data(r5, store, 0);
        BaseGraphUtils.addConstantData(g, store, 2, new ConstantNode(4));
        test = BaseGraphUtils.addOperation(g, GraphOp.equal);
        data(r6, test, 0);
        exit0 = node(new ExitNode(0));
        g.getGraph().addConnection(test, exit0, Cdata.newControlConnection(0));
        liveout(inc, exit0, "r3");
        liveout(r6, exit0, "r6");
        next = BaseGraphUtils.addOperation(g, GraphOp.add);
        data(r5, next, 0);
        BaseGraphUtils.addConstantData(g, next, 1, new ConstantNode(4));
        dec = BaseGraphUtils.addOperation(g, GraphOp.add);
        data(r6, dec, 0);
        BaseGraphUtils.addConstantData(g, dec, 1, new ConstantNode(-1));
        loop = BaseGraphUtils.addOperation(g, GraphOp.notEqual);
        data(dec, loop, 0);
        exit1 = node(new ExitNode(1));
        // Exit 1 gets the r7 liveout before its control. Its parent connections are therefore
        // liveout, control, three liveouts and the constant liveout, at indexes 0 to 5.
        liveout(r7, exit1, "r7");
        g.getGraph().addConnection(loop, exit1, Cdata.newControlConnection(0));
        liveout(inc, exit1, "r3");
        liveout(next, exit1, "r5");
        liveout(dec, exit1, "r6");
        BaseGraphUtils.addConstantLiveOut(g, exit1, "r8", new ConstantNode(0));
        // The output info records which output of which node gives each register. r5's output
        // index is left null, and r8 is recorded as a constant.
        g.getOutputInfo().addOutput("r3", inc, 0);
        g.getOutputInfo().addOutput("r5", next, null);
        g.getOutputInfo().addOutput("r6", dec, 0);
        g.getOutputInfo().constantOutput.put("r8", 0);
    }

    /**
     * Each new node takes the next id for its type from the graph's counter.
     */
    private String node(Ndata info) {
        String id = g.getNodeCounter().newNodeId(info.type);
        g.getGraph().addNode(id, info);
        return id;
    }

    /**
     * This adds a data connection into the target's given input port.
     */
    private void data(String source, String target, int input) {
        g.getGraph().addConnection(source, target, Cdata.newDataConnection(input, 0));
    }

    /**
     * This adds a liveout connection that carries register reg into an exit node.
     */
    private void liveout(String source, String exit, String reg) {
        g.getGraph().addConnection(source, exit, Cdata.newLiveoutConnection(0, reg));
    }

    private BaseNode get(String id) {
        return g.getGraph().getNode(id);
    }

    private static List<String> ids(List<BaseNode> nodes) {
        List<String> ids = new ArrayList<>();
        nodes.forEach(node -> ids.add(node.getId()));
        return ids;
    }

    @Test
    public void nodeListsAndIdsPerType() {
        assertEquals(Arrays.asList("livein_0", "livein_1", "livein_2"), BaseGraphUtils.getNodeIds(g, NodeTypeV2.livein));
        assertEquals(Arrays.asList("exit_0", "exit_1"), ids(BaseGraphUtils.getNodes(g, NodeTypeV2.exit)));
        assertEquals(Arrays.asList("operation_0", "operation_1", "operation_2", "operation_3", "operation_4",
                "operation_5", "operation_6"), BaseGraphUtils.getNodeIds(g, NodeTypeV2.operation));
        // There are six constants, so index 5 is the r8 liveout's constant_5.
        assertEquals("constant_5", BaseGraphUtils.getNodeIds(g, NodeTypeV2.constant).get(5));
        assertEquals(7, g.getNodeCounter().getCounters().getCount(NodeTypeV2.operation));
        // loop is the seventh operation added, so its asmInstNumber is 6.
        assertEquals(6, NdataUtils.getOp(get(loop)).asmInstNumber);
        assertEquals(exit0, BaseGraphUtils.getFirstNode(g, NodeTypeV2.exit).getId());
        // An empty graph has no exit, so getFirstNode gives null rather than throwing.
        assertNull(BaseGraphUtils.getFirstNode(new BaseGraph("empty"), NodeTypeV2.exit));
    }

    @Test
    public void liveinsWithAndWithoutFeedback() {
        // Before feedback connections exist, every livein counts as without feedback.
        assertEquals(Arrays.asList("r5", "r6", "r7"), BaseGraphUtils.getLiveinsWithoutFeedback(g));
        ConnectionsUtils.addFeedbackConnections(g);
        assertEquals(Arrays.asList("r5", "r6", "r7"), BaseGraphUtils.getLiveins(g));
        // r7 is its own liveout: it is not fed back
        assertEquals(Arrays.asList("r7"), BaseGraphUtils.getLiveinsWithoutFeedback(g));
        // r6 comes back from the last exit's value (the decrement), not from side exit 0
        for (String[] pair : new String[][] { { r5, next }, { r6, dec } }) {
            BaseNode livein = get(pair[0]);
            // The feedback parent must be the node that gives the register at exit 1, and the
            // connection's inputName must be the livein's register name.
            int index = NodeUtils.getParentIndexes(livein, ConnectionType.feedback).get(0);
            assertEquals(pair[1], livein.getParents().get(index).getId());
            assertEquals(NdataUtils.getLivein(livein).liveinName, livein.getParentConnections().get(index).inputName);
        }
    }

    @Test
    public void liveoutNames() {
        // getLiveoutNames follows the output info, while getLiveouts matches exit 1's liveout
        // connections in parent order. So r7, passed through unchanged, shows up only in the
        // second list.
        assertEquals(Arrays.asList("r3", "r5", "r6", "r8"), BaseGraphUtils.getLiveoutNames(g));
        assertEquals(Arrays.asList("r7", "r3", "r5", "r6", "r8"), BaseGraphUtils.getLiveouts(g));
        assertEquals(exit1, NodeListUtils.getLastExitNode(g.getGraph().getNodeList()).getId());
    }

    @Test
    public void exitsAndControls() {
        // getExitNodeId takes an operation's asm number: test (3) controls exit 0 and loop (6)
        // controls exit 1. 99 matches no operation, so it gives null.
        assertEquals(exit0, BaseGraphUtils.getExitNodeId(g, 3));
        assertEquals(exit1, BaseGraphUtils.getExitNodeId(g, 6));
        assertNull(BaseGraphUtils.getExitNodeId(g, 99));
        assertTrue(BaseGraphUtils.checkExitNodesHaveOneControl(g));
        assertEquals(Integer.valueOf(1), NodeUtils.getControlIndex(get(exit1)));
        assertEquals(Integer.valueOf(1), NodeUtils.getExitNumber(get(exit1)));
        // loop is not an exit, so it has no exit number.
        assertNull(NodeUtils.getExitNumber(get(loop)));
        // A second control on exit 0 breaks the one-control rule. After exit 0 is removed, the new
        // exit 2 has no control, which fails as well.
        g.getGraph().addConnection(dec, exit0, Cdata.newControlConnection(0));
        assertFalse(BaseGraphUtils.checkExitNodesHaveOneControl(g));
        g.getGraph().remove(exit0);
        node(new ExitNode(2));
        assertFalse(BaseGraphUtils.checkExitNodesHaveOneControl(g));
    }

    @Test
    public void copyNodeAndOutputs() {
        BaseGraph other = new BaseGraph("other");
        // The copy keeps the id and shares the same node info object but starts with no
        // connections.
        BaseNode copy = BaseGraphUtils.addCopyOfNode(get(inc), other);
        assertEquals(inc, copy.getId());
        assertSame(get(inc).getNodeInfo(), copy.getNodeInfo());
        assertTrue(copy.getChildren().isEmpty());

        // output 1 (the carry) is used by a liveout of the graph only
        g.getOutputInfo().addOutput("carry", dec, 1);
        // dec's output 0 feeds loop and the liveouts. Output 1 is used only by the carry entry
        // just added, yet both outputs are reported.
        assertEquals("[0, 1]", NodeUtils.getUsedOutputs(get(dec), g.getOutputInfo()).toString());
        String twin = BaseGraphUtils.addOperation(g, GraphOp.add);
        // The twin gets the same child connections as inc: the store's value port and the r3
        // liveouts on both exits.
        BaseGraphUtils.copyNodeOutputs(get(inc), get(twin), g);
        assertEquals(ids(get(inc).getChildren()), ids(get(twin).getChildren()));
        assertEquals(get(inc).getChildrenConnections(), get(twin).getChildrenConnections());
        // the store now has two parents on its value port; the first one found is the original
        assertEquals(twin, get(store).getParents().get(3).getId());
        // getParentIndex returns the first parent on input 1, which is inc at index 0 rather than
        // the twin at 3.
        assertEquals(Integer.valueOf(0), NodeUtils.getParentIndex(get(store), 1));
    }

    @Test
    public void searchBackwardsByType() {
        List<BaseNode> nodes = g.getGraph().getNodeList();
        int exit1Index = nodes.indexOf(get(exit1));
        // Nodes are listed in creation order. The nearest operation before exit 1 is loop, and the
        // nearest exit is exit 0.
        assertEquals(Integer.valueOf(nodes.indexOf(get(loop))),
                BaseGraphUtils.getFirstIndexBefore(g, exit1Index, NodeTypeV2.operation));
        assertEquals(nodes.indexOf(get(exit0)), BaseGraphUtils.getPreviousNodeIndex(g, exit1Index, NodeTypeV2.exit));
        // Only the three liveins lie before index 3. The search reports this as null in one method
        // and -1 in the other.
        assertNull(BaseGraphUtils.getFirstIndexBefore(g, 3, NodeTypeV2.exit));
        assertEquals(-1, BaseGraphUtils.getPreviousNodeIndex(g, 3, NodeTypeV2.exit));
    }

    @Test
    public void connectionIndexes() {
        List<Cdata> conns = get(exit1).getParentConnections();
        assertEquals(Arrays.asList(0, 2, 3, 4, 5), ConnectionsUtils.getConnectionsIndex(conns, ConnectionType.liveout));
        assertEquals(Arrays.asList(0, 1, 2, 3, 4, 5),
                ConnectionsUtils.getConnectionsIndex(conns, ConnectionType.liveout, ConnectionType.control));
        // With no connection types given, nothing matches.
        assertTrue(ConnectionsUtils.getConnectionsIndex(conns).isEmpty());
        // both ends see the same connection: the store's value (port 1) was connected before its address (port 0)
        BaseNode storeNode = get(store);
        assertEquals(Integer.valueOf(0), NodeUtils.getParentIndex(storeNode, 1));
        assertEquals(Integer.valueOf(1), NodeUtils.getParentIndex(storeNode, 0));
        assertNull(NodeUtils.getParentIndex(storeNode, 3));
        BaseNode incNode = storeNode.getParents().get(0);
        int child = incNode.getChildren().indexOf(storeNode);
        // The child connection seen from inc and the parent connection seen from the store must be
        // the same Cdata object.
        assertSame(incNode.getChildrenConnection(child), storeNode.getParentConnections().get(0));
        // The store is inc's only data child, since its other children are reached through liveout
        // connections.
        assertEquals(Arrays.asList(child), NodeUtils.getChildrenIndexes(incNode, ConnectionType.data));
    }

    @Test
    public void removalDropsBothEnds() {
        // removeStoreOperations deletes the store and records inc, the parent that gave its value.
        StoreData stores = SraPipelinedUtils.removeStoreOperations(g);
        assertEquals(Arrays.asList(inc), stores.parentId);
        assertNull(get(store));
        assertFalse(ids(g.getGraph().getNodeList()).contains(store));
        // Both ends lose the connection: r5 keeps load and next as children, inc keeps its two
        // liveout children, and the store's constant_2 has no children left.
        assertEquals(Arrays.asList(load, next), ids(get(r5).getChildren()));
        assertEquals(2, get(inc).getChildren().size());
        assertTrue(BaseGraphUtils.getNodes(g, NodeTypeV2.constant).get(2).getChildren().isEmpty());
        // Removing dec leaves loop with no parents and drops r6 from exit 1's liveouts.
        g.getGraph().remove(dec);
        assertTrue(get(loop).getParents().isEmpty());
        assertEquals(Arrays.asList("r7", "r3", "r5", "r8"), BaseGraphUtils.getLiveouts(g));
    }

    @Test
    public void xmlRoundTrip() {
        // Feedback connections are added first so they also go through XML. r7 remaining the only
        // livein without feedback after reading back shows they survived.
        ConnectionsUtils.addFeedbackConnections(g);
        BaseGraphXml xml = new BaseGraphXml();
        String text = xml.toXml(g);
        BaseGraph back = xml.fromXml(text);
        // Writing the graph read back must reproduce the same text.
        assertEquals(text, xml.toXml(back));
        assertEquals("prog-0", back.getName());
        assertEquals(BaseGraphUtils.getLiveouts(g), BaseGraphUtils.getLiveouts(back));
        assertEquals(Arrays.asList("r7"), BaseGraphUtils.getLiveinsWithoutFeedback(back));
        assertEquals(BaseGraphUtils.getLiveoutNames(g), BaseGraphUtils.getLiveoutNames(back));
        // The node counter is restored too: seven operations existed, so the next id is
        // operation_7.
        assertEquals("operation_7", back.getNodeCounter().newNodeId(NodeTypeV2.operation));
    }
}
