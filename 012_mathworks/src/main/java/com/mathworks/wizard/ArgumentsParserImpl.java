/*
 * Turns command-line tokens into a Properties map. Each token that starts with "-" becomes a key
 * with the dash removed, and the next token becomes its value unless that token is also a switch.
 * For example, ["-mode","silent","-debug"] yields mode=silent and debug=true. When the key names
 * the input file, that file is loaded into the same map right away, before the remaining tokens
 * are read.
 */
package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.instutil.properties.ApplicationInputFileReader;

import java.io.IOException;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.Properties;
import java.util.Queue;

public final class ArgumentsParserImpl implements ArgumentsParser {

    private static final String DEFAULT_SWITCH_VALUE = String.valueOf(true);

    private final ApplicationInputFileReader propFileReader;
    private final AppLogger appLogger;

    @Inject
    public ArgumentsParserImpl(final ApplicationInputFileReader propFileReader, final AppLogger appLogger) {
        this.propFileReader = propFileReader;
        this.appLogger = appLogger;
    }


    public Properties parse(final String... args) {
        final Properties parsedResult = new NormalizedProperties();
        final Queue<String> arguments = new LinkedList<String>(Arrays.asList(args));

        appLogger.logMsg("Input arguments: ");
        while (!arguments.isEmpty()) {
            // Leading tokens without a dash are discarded, so ["foo","-debug"] drops "foo". If
            // only values remain, the last one is returned, the isCommand check skips it and the
            // emptied queue ends the loop.
            final String key = findFirstCommand(arguments);

            if (isCommand(key)) {
                final String formattedKey = getKey(key);
                final String value = getValue(arguments);
                parsedResult.setProperty(formattedKey, value);
                appLogger.logMsg(formattedKey + " " + value);

                // Matches "inputFile" or "if" in any letter case.
                if (PropertyKey.INPUT_FILE.matches(formattedKey)) {
                    try {
                        propFileReader.loadInputFile(value, parsedResult);
                    } catch (IOException e) {
                        appLogger.logMsg("Error loading input file " + value);
                        appLogger.logMsg(e.getMessage());
                    }
                }
            }
        }
        return parsedResult;
    }

    private static String getValue(final Queue<String> arguments) {
        return ((!arguments.isEmpty()) ? getValueFromQueue(arguments) : DEFAULT_SWITCH_VALUE);
    }

    private static String getValueFromQueue(final Queue<String> arguments) {
        // peek leaves a following switch in the queue for the next pass, so ["-debug","-mode","x"]
        // gives debug=true and then mode=x.
        return isCommand(arguments.peek()) ? DEFAULT_SWITCH_VALUE : arguments.poll();
    }

    private static String getKey(final String key) {
        return key.substring(1);
    }

    private static boolean isCommand(final String input) {
        // A lone "-" also counts as a switch, and getKey then yields an empty key.
        return input.startsWith("-");
    }

    private static String findFirstCommand(final Queue<String> arguments) {
        String firstValue = "";
        while (!isCommand(firstValue) && !arguments.isEmpty()) {
            firstValue = arguments.poll();
        }
        return firstValue;
    }
}
