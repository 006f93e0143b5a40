package com.mathworks.instutil.logging;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The installer log. Messages logged before {@link #dumpStoredMessages()} are kept and written
 * then, to the console and file outputs enabled by that time.
 */
public interface AppLogger {

    Logger getLogger();

    void logMsg(String message);

    void debugMsg(String message);

    /**
     * The log file's path, or an empty string while no file is logged to.
     */
    String getPath();

    void enableConsoleLogging();

    void enableFileLogging(String path) throws IOException;

    void setLevel(Level level);

    void dumpStoredMessages();
}
