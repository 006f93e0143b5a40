/*
 * Turns command-line arguments into the Properties the wizard reads settings from.
 */
package com.mathworks.wizard;

import java.util.Properties;

public interface ArgumentsParser {

    Properties parse(String... args);
}
