/*
 * Holds one shared persistence object that turns project objects into XML with XStream and back,
 * reading and writing whole files through SpecsIo. Its XStream is configured once, on
 * construction, and read and write then share it. An MbInstruction goes out through marshal and
 * comes back through unmarshal, so the two must agree on the attribute names.
 */
package org.fenlatro.MicroBlazeDyma;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import org.fenlatro.MicroBlaze.legacy.MbInstruction;
import org.fenlatro.MicroBlaze.legacy.MbInstructionExt;
import org.fenlatro.MicroBlazeDyma.MegablockProcessing.MegablockAsm;

import com.thoughtworks.xstream.XStream;
import com.thoughtworks.xstream.converters.Converter;
import com.thoughtworks.xstream.converters.MarshallingContext;
import com.thoughtworks.xstream.converters.UnmarshallingContext;
import com.thoughtworks.xstream.converters.collections.CollectionConverter;
import com.thoughtworks.xstream.io.HierarchicalStreamReader;
import com.thoughtworks.xstream.io.HierarchicalStreamWriter;

import pt.up.fe.specs.util.SpecsIo;

/**
 * Shared objects of the MicroBlaze megablock tools.
 */
public class MicroBlazeDymaInit {

    /**
     * Reads and writes the project's objects as XML files.
     */
    public static final MicroBlazeDymaInit.Persistence PERSISTENCE = new Persistence();

    /**
     * XML persistence through XStream, for the classes of the project. An MbInstruction is kept as its address,
     * cycles, word (when it has one) and assembly text, and read back with MbInstruction.create.
     */
    public static class Persistence {

        private final XStream xstream;

        private Persistence() {
            xstream = new XStream();
            // The '**' pattern matches org.fenlatro and every package below it, letting fromXML
            // build those classes.
            xstream.allowTypesByWildcard(new String[] { "org.fenlatro.**" });
            // Registered converters are tried before XStream's reflection converter, so
            // MbInstruction objects are encoded by this one rather than field by field.
            xstream.registerConverter(new MbInstructionConverter());
            // A read-only list (MicroBlazeGraph's instructions) is written as its items and read back as a list
            xstream.registerConverter(new CollectionConverter(xstream.getMapper(),
                    Collections.unmodifiableList(new ArrayList<>()).getClass()) {
                @Override
                protected Object createCollection(@SuppressWarnings("rawtypes") Class type) {
                    // The items are added to the returned collection one by one, which a read-only
                    // list would reject.
                    return new ArrayList<>();
                }
            });
            // The aliases are the element names in the XML, so renaming one makes files written
            // earlier unreadable.
            xstream.alias("megablockAsm", MegablockAsm.class);
            xstream.alias("instruction", MbInstructionExt.class);
        }

        public <T> T read(File file, Class<T> objectClass) {
            // A file whose root object is of another class fails in the cast with
            // ClassCastException.
            return objectClass.cast(xstream.fromXML(SpecsIo.read(file)));
        }

        public void write(File file, Object object) {
            SpecsIo.write(file, xstream.toXML(object));
        }
    }

    private static class MbInstructionConverter implements Converter {

        @Override
        public boolean canConvert(@SuppressWarnings("rawtypes") Class type) {
            return type == MbInstruction.class;
        }

        @Override
        public void marshal(Object source, HierarchicalStreamWriter writer, MarshallingContext context) {
            MbInstruction instruction = (MbInstruction) source;
            // Written as signed decimal text: an address of 0x80000000 becomes -2147483648, which
            // parseInt reads back to the same int.
            writer.addAttribute("address", Integer.toString(instruction.getAddress32()));
            writer.addAttribute("cycles", Integer.toString(instruction.getCycles()));
            // With no word the attribute is left out, and unmarshal then uses the create overload
            // without one.
            if (instruction.getWord() != null) {
                writer.addAttribute("word", Integer.toString(instruction.getWord()));
            }
            writer.setValue(instruction.toString());
        }

        @Override
        public Object unmarshal(HierarchicalStreamReader reader, UnmarshallingContext context) {
            // A missing or non-numeric attribute makes parseInt throw NumberFormatException.
            int address = Integer.parseInt(reader.getAttribute("address"));
            int cycles = Integer.parseInt(reader.getAttribute("cycles"));
            String word = reader.getAttribute("word");
            String text = reader.getValue();
            if (word == null) {
                return MbInstruction.create(address, text, cycles);
            }
            return MbInstruction.create(address, text, cycles, Integer.parseInt(word));
        }
    }
}
