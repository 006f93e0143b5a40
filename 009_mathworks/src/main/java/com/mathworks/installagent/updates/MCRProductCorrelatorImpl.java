package com.mathworks.installagent.updates;

import com.mathworks.install.ProductCorrelator;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.SourcePathProvider;

/**
 * The runtime's product correlator: the agent installs the runtime from its own archives only.
 */
public final class MCRProductCorrelatorImpl implements ProductCorrelator {

    public MCRProductCorrelatorImpl(final SourcePathProvider sourcePathProvider, final AppLogger appLogger) {
    }
}
