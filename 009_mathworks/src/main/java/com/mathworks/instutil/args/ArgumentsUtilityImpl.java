/*
 * Splits a UTF-8 text file into arguments in one pass over its characters, tracking whether a
 * quote is open and whether an argument is in progress. It then logs the file path and the result
 * through the bundle's arguments.read message.
 */
package com.mathworks.instutil.args;

import com.mathworks.instutil.InstUtilResourceBundle;

import java.io.File;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.apache.commons.io.FileUtils;

/**
 * The file's name comes from the bundle. Arguments are separated by blanks or line breaks; an
 * argument in double quotes may hold blanks.
 */
final class ArgumentsUtilityImpl implements ArgumentsUtility {

    private final Logger logger;
    private final InstUtilResourceBundle bundle;

    ArgumentsUtilityImpl(final Logger logger, final InstUtilResourceBundle bundle) {
        this.logger = logger;
        this.bundle = bundle;
    }

    public List<String> read(final String folder) throws IOException {
        final File file = new File(folder, bundle.getString("arguments.filename"));
        if (!file.isFile()) {
            // An existing but empty file gives an empty list instead.
            return null;
        }
        final List<String> arguments = new ArrayList<String>();
        final StringBuilder argument = new StringBuilder();
        boolean quoted = false;
        boolean inArgument = false;
        for (char c : FileUtils.readFileToString(file, "UTF-8").toCharArray()) {
            // Quotes are dropped and may sit mid-argument, so a"b c"d gives ab cd, and "" alone
            // still yields an empty argument.
            if (c == '"') {
                quoted = !quoted;
                inArgument = true;
            } else if (Character.isWhitespace(c) && !quoted) {
                // Runs of whitespace give no empty arguments, because inArgument is false after
                // the first one.
                if (inArgument) {
                    arguments.add(argument.toString());
                    argument.setLength(0);
                    inArgument = false;
                }
            } else {
                argument.append(c);
                inArgument = true;
            }
        }
        // An unclosed quote keeps the rest of the file in this last argument.
        if (inArgument) {
            arguments.add(argument.toString());
        }
        logger.log(Level.INFO, MessageFormat.format(bundle.getString("arguments.read"), file.getAbsolutePath(), arguments));
        return arguments;
    }
}
