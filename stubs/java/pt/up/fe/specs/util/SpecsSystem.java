// Stand-in for the specs-util library (pt.up.fe.specs.util): only the members this project calls.
package pt.up.fe.specs.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.UncheckedIOException;
import java.nio.charset.Charset;
import java.util.List;
import java.util.logging.ConsoleHandler;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import pt.up.fe.specs.util.system.ProcessOutputAsString;

public class SpecsSystem {

    private static boolean initialized = false;

    /**
     * Start-of-program setup: the SpecsLogs messages are printed as "LEVEL: message" lines (with
     * the stack trace of an attached exception, when there is one). Calling it again does nothing.
     */
    public static synchronized void programStandardInit() {
        if (initialized) {
            return;
        }
        initialized = true;

        Handler handler = new ConsoleHandler();
        handler.setFormatter(new Formatter() {
            @Override
            public String format(LogRecord record) {
                StringBuilder builder = new StringBuilder();
                builder.append(record.getLevel()).append(": ").append(formatMessage(record))
                        .append(System.lineSeparator());
                if (record.getThrown() != null) {
                    StringWriter trace = new StringWriter();
                    record.getThrown().printStackTrace(new PrintWriter(trace));
                    builder.append(trace);
                }
                return builder.toString();
            }
        });

        Logger logger = SpecsLogs.getLogger();
        logger.setUseParentHandlers(false);
        logger.addHandler(handler);
    }

    /**
     * Runs the command in the working folder and waits for it to end. With storeOutput the
     * standard output is kept in the result; with printOutput the standard output and error are
     * echoed to System.out and System.err as they come.
     */
    public static ProcessOutputAsString runProcess(List<String> command, File workingDir, boolean storeOutput,
            boolean printOutput) {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(workingDir);

        try {
            Process process = builder.start();
            process.getOutputStream().close();

            StreamReader errReader = new StreamReader(process.getErrorStream(), false,
                    printOutput ? System.err : null);
            Thread errThread = new Thread(errReader);
            errThread.start();

            StreamReader outReader = new StreamReader(process.getInputStream(), storeOutput,
                    printOutput ? System.out : null);
            outReader.run();

            process.waitFor();
            errThread.join();

            if (outReader.error != null) {
                throw outReader.error;
            }
            if (errReader.error != null) {
                throw errReader.error;
            }

            return new ProcessOutputAsString(outReader.text.toString());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not run " + command, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while running " + command, e);
        }
    }

    /**
     * Reads a process stream line by line until it ends.
     */
    private static class StreamReader implements Runnable {
        private final InputStream stream;
        private final boolean store;
        private final PrintStream echo;
        private final StringBuilder text = new StringBuilder();
        private IOException error;

        StreamReader(InputStream stream, boolean store, PrintStream echo) {
            this.stream = stream;
            this.store = store;
            this.echo = echo;
        }

        @Override
        public void run() {
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(stream, Charset.defaultCharset()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    if (store) {
                        text.append(line).append('\n');
                    }
                    if (echo != null) {
                        echo.println(line);
                    }
                }
            } catch (IOException e) {
                error = e;
            }
        }
    }
}
