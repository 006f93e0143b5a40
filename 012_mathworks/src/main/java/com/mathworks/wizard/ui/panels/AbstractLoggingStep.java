package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;

/**
 * A step that logs its message each time it is visited forward. Subclasses move the sequence on.
 */
public abstract class AbstractLoggingStep implements Step {

    private final AppLogger logger;
    private final String message;

    protected AbstractLoggingStep() {
        this(null, null);
    }

    protected AbstractLoggingStep(final AppLogger logger, final String message) {
        this.logger = logger;
        this.message = message;
    }

    @Override
    public void forwardVisitStep(final StepCallback callback) {
        if (logger != null && message != null) {
            logger.logMsg(message);
        }
    }
}
