/*
 * Converts a BaseGraph to and from XML text by way of BaseGraphSerializable, using one XStream set
 * up in the constructor. toXml turns the graph into its serializable form before writing, and
 * fromXml rebuilds the graph from that form, so both directions depend on the same aliases.
 */
package org.fenlatro.DymaLib.XStream;

import org.fenlatro.DymaLib.Graphs.BaseGraph.BaseGraph;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Cdata;
import org.fenlatro.DymaLib.Graphs.BaseGraph.NodeTypeV2;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ConstantNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.ExitNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.LiveinNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Nodes.OperationNode;
import org.fenlatro.DymaLib.Graphs.BaseGraph.Xml.BaseGraphSerializable;

import com.thoughtworks.xstream.XStream;

/**
 * Writes a BaseGraph as XML (the "-megablock.xml" files) and reads it back, through BaseGraphSerializable.
 */
public class BaseGraphXml {

    private final XStream xstream;

    public BaseGraphXml() {
        xstream = new XStream();
        // When reading, only types in the BaseGraph package and its subpackages (the "**"
        // wildcard) may be created from the XML.
        xstream.allowTypesByWildcard(new String[] { "org.fenlatro.DymaLib.Graphs.BaseGraph.**" });

        // These aliases replace class names with short element names, so changing one stops XML
        // written earlier from being read back.
        xstream.alias("baseGraph", BaseGraphSerializable.class);
        xstream.alias("node", BaseGraphSerializable.NodeData.class);
        xstream.alias("connection", BaseGraphSerializable.ConnectionData.class);
        xstream.alias("cdata", Cdata.class);
        xstream.alias("nodeType", NodeTypeV2.class);
        xstream.alias("operationNode", OperationNode.class);
        xstream.alias("constantNode", ConstantNode.class);
        xstream.alias("exitNode", ExitNode.class);
        xstream.alias("liveinNode", LiveinNode.class);
    }

    public String toXml(BaseGraph baseGraph) {
        return xstream.toXML(BaseGraphSerializable.toSerializable(baseGraph));
    }

    public BaseGraph fromXml(String xml) {
        // The cast fails with a ClassCastException if the XML's root is another allowed type.
        return BaseGraphSerializable.fromSerializable((BaseGraphSerializable) xstream.fromXML(xml));
    }
}
