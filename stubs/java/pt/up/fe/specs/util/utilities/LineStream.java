// Stand-in for the specs-util library (pt.up.fe.specs.util.utilities): only the members this project calls.
package pt.up.fe.specs.util.utilities;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/**
 * Reads a text file one line at a time. I/O failures become UncheckedIOException.
 */
public class LineStream {

    private final BufferedReader reader;

    private LineStream(BufferedReader reader) {
        this.reader = reader;
    }

    public void close() {
        try {
            reader.close();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public static LineStream newInstance(File file) {
        try {
            return new LineStream(Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new UncheckedIOException("Could not open file '" + file + "'", e);
        }
    }

    /**
     * The next line without its line terminator, or null at the end of the file.
     */
    public String nextLine() {
        try {
            return reader.readLine();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }
}
