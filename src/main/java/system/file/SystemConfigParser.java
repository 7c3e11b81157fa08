/*
 * Turns the system configuration XML into plain values for the simulator. load parses the file
 * with DOM and walks the required <cpu>, <memory> and <instructions> elements and the optional
 * <opb> and <opb_devices> ones. It reads them through the child, children, attribute, hex and
 * decimal helpers and builds every result in local variables first. The getters hand out the
 * parser's own collections, which each successful load clears and refills in place.
 */
package system.file;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

import system.cpu.Endianness;

/**
 * Reads the system configuration XML (described by systemconfig.dtd): the CPU clock frequency and
 * byte order, the LMB and OPB address ranges, the OPB devices with the addresses of their registers,
 * and the latency of each instruction, keyed by mnemonic (plus the latency of the taken conditional
 * branches). Addresses and sizes are hexadecimal digits, with or without "0x". The DTD is not needed
 * to read the file.
 */
public class SystemConfigParser
{
    /**
     * An OPB device of the configuration.
     */
    public static class DeviceConfig
    {
        /**
         * Set once in the constructor; the register map is stored as given, so load wraps it
         * unmodifiable before passing it in.
         */
        private final String name;
        private final String type;
        private final int readLatency;
        private final int writeLatency;
        private final Map<String, Long> registers;

        public DeviceConfig(String name, String type, int readLatency, int writeLatency, Map<String, Long> registers)
        {
            this.name = name;
            this.type = type;
            this.readLatency = readLatency;
            this.writeLatency = writeLatency;
            this.registers = registers;
        }

        public String getName()
        {
            return name;
        }

        /**
         * "uart" or "timer".
         */
        public String getType()
        {
            return type;
        }

        public int getReadLatency()
        {
            return readLatency;
        }

        public int getWriteLatency()
        {
            return writeLatency;
        }

        /**
         * Register name to address, in the order of the file.
         */
        public Map<String, Long> getRegisters()
        {
            return registers;
        }
    }

    /**
     * Defaults before any load: frequency 0, big endian, an LMB at 0 of size 0, and no OPB range
     * (end -1).
     */
    private float frequency;
    private Endianness endianness = Endianness.BIG_ENDIAN;
    private int lmbBegin;
    private int lmbSize;
    private long opbBegin;
    private long opbEnd = -1;
    private final List<DeviceConfig> devices = new ArrayList<>();
    /**
     * condLatencies holds only the mnemonics whose <instruction> carries a cond_latency attribute.
     */
    private final Map<String, Integer> latencies = new HashMap<>();
    private final Map<String, Integer> condLatencies = new HashMap<>();

    public SystemConfigParser()
    {
    }

    public void load(String filename) throws SystemConfigParserException
    {
        File file = new File(filename);
        // Checked up front so that a missing path or a directory gives a clear message instead of
        // a parser error.
        if (!file.isFile())
        {
            throw new SystemConfigParserException("System configuration file '" + filename + "' not found");
        }

        Document document;
        try
        {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setValidating(false);
            // the DTD beside the file is documentation: a file without it loads the same
            factory.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // errors come back as the exception below, not printed
            builder.setErrorHandler(new DefaultHandler());
            document = builder.parse(file);
        }
        catch (ParserConfigurationException | SAXException | IOException e)
        {
            throw new SystemConfigParserException("Could not read system configuration '" + filename + "': "
                    + e.getMessage());
        }

        Element root = document.getDocumentElement();
        if (!root.getTagName().equals("system"))
        {
            throw new SystemConfigParserException("Root element of '" + filename + "' is <" + root.getTagName()
                    + ">, expected <system>");
        }

        Element cpu = child(root, "cpu");
        // The frequency must be a whole decimal number, since decimal uses Long.parseLong; for
        // example, "100000000" is read and then converted to float.
        float newFrequency = (float) decimal(cpu, "frequency");
        Endianness newEndianness;
        String endiannessName = attribute(cpu, "endianness");
        // The match is exact and case-sensitive after trimming, so "Big" is refused.
        if (endiannessName.equals("big"))
        {
            newEndianness = Endianness.BIG_ENDIAN;
        }
        else if (endiannessName.equals("little"))
        {
            newEndianness = Endianness.LITTLE_ENDIAN;
        }
        else
        {
            throw new SystemConfigParserException("Unknown endianness '" + endiannessName + "'");
        }

        Element memory = child(root, "memory");
        Element lmb = child(memory, "lmb");
        // hex gives at most 0xFFFFFFFF, and the cast keeps the low 32 bits, so a begin of
        // "0x80000000" becomes the negative int -2147483648 with the same bit pattern.
        int newLmbBegin = (int) hex(lmb, "begin");
        int newLmbSize = (int) hex(lmb, "size");
        long newOpbBegin = 0;
        long newOpbEnd = -1;
        // <opb> is optional; without one the range stays at begin 0 and end -1, and when there are
        // several only the first is read.
        List<Element> opbs = children(memory, "opb");
        if (!opbs.isEmpty())
        {
            newOpbBegin = hex(opbs.get(0), "begin");
            newOpbEnd = hex(opbs.get(0), "end");
        }

        List<DeviceConfig> newDevices = new ArrayList<>();
        // Every <opb_devices> element contributes in file order, so several of them are joined
        // into one device list.
        for (Element devicesElement : children(root, "opb_devices"))
        {
            for (Element device : children(devicesElement, "device"))
            {
                Map<String, Long> registers = new LinkedHashMap<>();
                // A register name given twice keeps its first position in the LinkedHashMap but
                // takes the later address.
                for (Element register : children(device, "register"))
                {
                    registers.put(attribute(register, "name"), hex(register, "address"));
                }
                newDevices.add(new DeviceConfig(attribute(device, "name"), attribute(device, "type"),
                        (int) decimal(device, "read_latency"), (int) decimal(device, "write_latency"),
                        Collections.unmodifiableMap(registers)));
            }
        }

        Map<String, Integer> newLatencies = new HashMap<>();
        Map<String, Integer> newCondLatencies = new HashMap<>();
        for (Element instruction : children(child(root, "instructions"), "instruction"))
        {
            String name = attribute(instruction, "name");
            // A mnemonic listed twice keeps the latency of its last <instruction>; its
            // cond_latency comes from the last such element that has the attribute.
            newLatencies.put(name, (int) decimal(instruction, "latency"));
            if (instruction.hasAttribute("cond_latency"))
            {
                newCondLatencies.put(name, (int) decimal(instruction, "cond_latency"));
            }
        }

        // only a file read in full replaces what the parser holds
        frequency = newFrequency;
        endianness = newEndianness;
        lmbBegin = newLmbBegin;
        lmbSize = newLmbSize;
        opbBegin = newOpbBegin;
        opbEnd = newOpbEnd;
        // The list and maps are refilled in place rather than replaced, so references the getters
        // already returned see the new contents.
        devices.clear();
        devices.addAll(newDevices);
        latencies.clear();
        latencies.putAll(newLatencies);
        condLatencies.clear();
        condLatencies.putAll(newCondLatencies);
    }

    //------------------------------------------------------------------------------

    private static List<Element> children(Element parent, String tag)
    {
        List<Element> elements = new ArrayList<>();
        NodeList nodes = parent.getChildNodes();
        // Only direct children are matched, so elements with the same tag deeper in the tree are
        // ignored.
        for (int i = 0; i < nodes.getLength(); i++)
        {
            Node node = nodes.item(i);
            if (node.getNodeType() == Node.ELEMENT_NODE && ((Element) node).getTagName().equals(tag))
            {
                elements.add((Element) node);
            }
        }
        return elements;
    }

    private static Element child(Element parent, String tag) throws SystemConfigParserException
    {
        List<Element> elements = children(parent, tag);
        if (elements.isEmpty())
        {
            throw new SystemConfigParserException("Element <" + parent.getTagName() + "> has no <" + tag + ">");
        }
        // Only the first matching child is returned; further children with the same tag are
        // ignored.
        return elements.get(0);
    }

    private static String attribute(Element element, String name) throws SystemConfigParserException
    {
        if (!element.hasAttribute(name))
        {
            throw new SystemConfigParserException("Element <" + element.getTagName() + "> has no attribute '" + name
                    + "'");
        }
        // Surrounding whitespace is trimmed, so " 10 " reads as 10.
        return element.getAttribute(name).trim();
    }

    private static long hex(Element element, String name) throws SystemConfigParserException
    {
        String value = attribute(element, name);
        // The prefix is optional, so "0x400" and "400" both give 1024.
        String digits = value.startsWith("0x") || value.startsWith("0X") ? value.substring(2) : value;
        try
        {
            long number = Long.parseLong(digits, 16);
            // Long.parseLong accepts a minus sign, so "-1" parses as -1 and is refused here, as is
            // anything above 0xFFFFFFFF; for example, "100000000" is 2^32 and is refused.
            if (number < 0 || number > 0xFFFFFFFFL)
            {
                // Thrown only to share the error message of the catch below.
                throw new NumberFormatException();
            }
            return number;
        }
        catch (NumberFormatException e)
        {
            throw new SystemConfigParserException("Attribute '" + name + "' of <" + element.getTagName()
                    + "> is not a 32-bit hexadecimal value: '" + value + "'");
        }
    }

    private static long decimal(Element element, String name) throws SystemConfigParserException
    {
        String value = attribute(element, name);
        try
        {
            // Only decimal digits with an optional sign are accepted, so a fraction such as "1.5"
            // is refused; callers narrow the result to int or float.
            return Long.parseLong(value);
        }
        catch (NumberFormatException e)
        {
            throw new SystemConfigParserException("Attribute '" + name + "' of <" + element.getTagName()
                    + "> is not a number: '" + value + "'");
        }
    }

    //------------------------------------------------------------------------------

    /**
     * The CPU clock frequency, in Hz.
     */
    public float getFrequency()
    {
        return frequency;
    }

    public Endianness getEndianness()
    {
        return endianness;
    }

    public int getLMB_begin()
    {
        return lmbBegin;
    }

    public int getLMB_size()
    {
        return lmbSize;
    }

    public long getOPB_begin()
    {
        return opbBegin;
    }

    /**
     * The last OPB address (unsigned); -1 when the configuration has no OPB bus.
     */
    public long getOPB_end()
    {
        return opbEnd;
    }

    public List<DeviceConfig> getOPBDevices()
    {
        // Empty until a file with devices is loaded.
        return devices;
    }

    /**
     * The latency of each instruction, by mnemonic ("add"); empty until a file is loaded.
     */
    public Map<String, Integer> getCPU_inst_latency()
    {
        return latencies;
    }

    /**
     * The latency of each conditional branch when it is taken, by mnemonic ("beq").
     */
    public Map<String, Integer> getCPU_inst_cond_latency()
    {
        return condLatencies;
    }
}
