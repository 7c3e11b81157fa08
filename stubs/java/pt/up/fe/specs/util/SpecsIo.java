// Stand-in for the specs-util library (pt.up.fe.specs.util): only the members this project calls.
package pt.up.fe.specs.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Text files and classpath resources, in UTF-8. I/O failures become UncheckedIOException.
 */
public class SpecsIo {

    /**
     * The text of a classpath resource.
     */
    public static String getResource(String resource) {
        try (InputStream in = openResource(resource)) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read resource '" + resource + "'", e);
        }
    }

    public static String read(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not read file '" + file + "'", e);
        }
    }

    /**
     * The name without the part from its last '.' on (a dot in a folder name is not an extension).
     */
    public static String removeExtension(String filename) {
        int dot = filename.lastIndexOf('.');
        int separator = Math.max(filename.lastIndexOf('/'), filename.lastIndexOf('\\'));
        if (dot <= separator) {
            return filename;
        }
        return filename.substring(0, dot);
    }

    /**
     * Copies a classpath resource to the same relative path under the working directory, creating
     * its folders and overwriting an existing file, and returns that file.
     */
    public static File resourceCopy(String resource) {
        File destination = new File(resource);
        try (InputStream in = openResource(resource)) {
            createParent(destination);
            Files.copy(in, destination.toPath(), StandardCopyOption.REPLACE_EXISTING);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not copy resource '" + resource + "'", e);
        }
        return destination;
    }

    /**
     * Writes the text over the file, creating its parent folders.
     */
    public static void write(File file, String contents) {
        try {
            createParent(file);
            Files.writeString(file.toPath(), contents, StandardCharsets.UTF_8);
        } catch (IOException e) {
            throw new UncheckedIOException("Could not write file '" + file + "'", e);
        }
    }

    private static InputStream openResource(String resource) throws IOException {
        InputStream in = SpecsIo.class.getClassLoader().getResourceAsStream(resource);
        if (in == null) {
            throw new IOException("Resource '" + resource + "' not found in the classpath");
        }
        return in;
    }

    private static void createParent(File file) throws IOException {
        File parent = file.getAbsoluteFile().getParentFile();
        if (parent != null) {
            Files.createDirectories(parent.toPath());
        }
    }
}
