// Stand-in for the specs-util library (pt.up.fe.specs.util): only the members this project calls.
package pt.up.fe.specs.util;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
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
     * Runs the command in the working folder and waits for it to end. The result keeps the standard
     * output; the standard error is dropped. Both callers keep the output and print nothing
     * (storeOutput true, printOutput false), the one use this stand-in serves.
     */
    public static ProcessOutputAsString runProcess(List<String> command, File workingDir, boolean storeOutput,
            boolean printOutput) {
        ProcessBuilder builder = new ProcessBuilder(command);
        builder.directory(workingDir);
        builder.redirectError(ProcessBuilder.Redirect.DISCARD);

        try {
            Process process = builder.start();
            process.getOutputStream().close();

            StringBuilder text = new StringBuilder();
            try (BufferedReader reader = new BufferedReader(
                    new InputStreamReader(process.getInputStream(), Charset.defaultCharset()))) {
                String line;
                while ((line = reader.readLine()) != null) {
                    text.append(line).append('\n');
                }
            }
            process.waitFor();

            return new ProcessOutputAsString(text.toString());
        } catch (IOException e) {
            throw new UncheckedIOException("Could not run " + command, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new RuntimeException("Interrupted while running " + command, e);
        }
    }
}
