package org.fenlatro.ElfParser;

import java.io.IOException;
import java.io.InputStream;

import system.file.ElfBinaryParser;
import system.file.ElfBinaryParserException;

/**
 * An ELF file read from the classpath, parsed by an ElfBinaryParser (any machine is accepted).
 */
public class Entity {

    private final ElfBinaryParser parser;

    private Entity(ElfBinaryParser parser) {
        this.parser = parser;
    }

    /**
     * Reads the ELF resource with the given classpath name.
     */
    public static Entity load(String resourceName) throws ElfBinaryParserException {
        byte[] bytes;
        try (InputStream in = Entity.class.getClassLoader().getResourceAsStream(resourceName)) {
            if (in == null) {
                throw new ElfBinaryParserException("ELF resource '" + resourceName + "' not found in the classpath");
            }
            bytes = in.readAllBytes();
        } catch (IOException e) {
            throw new ElfBinaryParserException("Could not read ELF resource '" + resourceName + "': " + e);
        }

        ElfBinaryParser parser = new ElfBinaryParser();
        parser.load(bytes, resourceName, null);
        return new Entity(parser);
    }

    public ElfBinaryParser getParser() {
        return parser;
    }
}
