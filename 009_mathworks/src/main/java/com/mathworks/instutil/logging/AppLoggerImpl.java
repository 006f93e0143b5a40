/*
 * Buffers every log record until dumpStoredMessages, then replays the buffer into the outputs
 * added so far and forwards later records to them. Outputs added after the dump are attached to
 * the logger directly. Levels are applied per output while the logger passes everything, so kept
 * records are filtered by the level in force when they are written.
 */
package com.mathworks.instutil.logging;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Formatter;
import java.util.logging.Handler;
import java.util.logging.Level;
import java.util.logging.LogRecord;
import java.util.logging.Logger;
import java.util.logging.StreamHandler;

public class AppLoggerImpl implements AppLogger {

    private final Logger logger = Logger.getAnonymousLogger();
    private final StoringHandler storingHandler = new StoringHandler();
    private final List<Handler> outputs = new ArrayList<Handler>();
    private Level level = Level.INFO;
    private String path = "";

    public AppLoggerImpl() {
        // Turning off parent handlers keeps records away from the root handlers, and level ALL
        // keeps FINE records, so a level lowered before the dump can still show them.
        logger.setUseParentHandlers(false);
        logger.setLevel(Level.ALL);
        logger.addHandler(storingHandler);
    }

    public Logger getLogger() {
        return logger;
    }

    public void logMsg(final String message) {
        logger.log(Level.INFO, message);
    }

    public void debugMsg(final String message) {
        logger.log(Level.FINE, message);
    }

    public synchronized String getPath() {
        return path;
    }

    public void enableConsoleLogging() {
        addOutput(new FlushingHandler(System.out));
    }

    /**
     * Opens the file in append mode, keeping earlier content; path changes only once the stream
     * has opened.
     */
    public void enableFileLogging(final String filePath) throws IOException {
        addOutput(new FlushingHandler(new FileOutputStream(filePath, true)));
        synchronized (this) {
            path = filePath;
        }
    }

    public synchronized void setLevel(final Level newLevel) {
        level = newLevel;
        for (Handler output : outputs) {
            output.setLevel(newLevel);
        }
    }

    /**
     * Writes the kept messages to the outputs, which from then on get each message as it comes.
     */
    public synchronized void dumpStoredMessages() {
        // records becomes null only inside this method, under this lock, so a second call does
        // nothing; addOutput reads the field under the same lock.
        if (storingHandler.records == null) {
            return;
        }
        // Holding the handler's lock blocks concurrent publish calls until the replay is done and
        // forwarding is set, so no record is lost or written out of order in between.
        synchronized (storingHandler) {
            for (LogRecord record : storingHandler.takeRecords()) {
                for (Handler output : outputs) {
                    output.publish(record);
                }
            }
            // The list is copied, so outputs added later are not reached from here; addOutput
            // attaches those to the logger instead.
            storingHandler.forwardTo(outputs);
        }
    }

    private synchronized void addOutput(final Handler output) {
        output.setLevel(level);
        outputs.add(output);
        if (storingHandler.records == null) {
            logger.addHandler(output);
        }
    }

    private static final class StoringHandler extends Handler {
        private List<LogRecord> records = new ArrayList<LogRecord>();
        private List<Handler> targets;

        @Override
        public synchronized void publish(final LogRecord record) {
            if (records != null) {
                records.add(record);
            } else if (targets != null) {
                for (Handler target : targets) {
                    target.publish(record);
                }
            }
        }

        synchronized void forwardTo(final List<Handler> handlers) {
            targets = new ArrayList<Handler>(handlers);
        }

        synchronized List<LogRecord> takeRecords() {
            final List<LogRecord> taken = records;
            records = null;
            return taken;
        }

        @Override
        public void flush() {
        }

        @Override
        public void close() {
        }
    }

    private static final class FlushingHandler extends StreamHandler {
        FlushingHandler(final OutputStream out) {
            super(out, new LineFormatter());
        }

        @Override
        public synchronized void publish(final LogRecord record) {
            super.publish(record);
            // Flushing after each record makes lines appear at once and leaves none in a buffer if
            // the process ends.
            flush();
        }
    }

    private static final class LineFormatter extends Formatter {
        @Override
        public String format(final LogRecord record) {
            // A new SimpleDateFormat is made per record, since its instances are not thread-safe.
            return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(record.getMillis()))
                    + " " + formatMessage(record) + System.getProperty("line.separator");
        }
    }
}
