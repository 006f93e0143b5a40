/*
 * Static factory that returns the package-private ArgumentsUtilityImpl behind the ArgumentsUtility
 * interface, passing the logger and bundle through.
 */
package com.mathworks.instutil.args;

import com.mathworks.instutil.InstUtilResourceBundle;

import java.util.logging.Logger;

public final class ArgumentsUtilityFactory {

    private ArgumentsUtilityFactory() {
    }

    public static ArgumentsUtility createArgumentsUtility(final Logger logger, final InstUtilResourceBundle bundle) {
        return new ArgumentsUtilityImpl(logger, bundle);
    }
}
