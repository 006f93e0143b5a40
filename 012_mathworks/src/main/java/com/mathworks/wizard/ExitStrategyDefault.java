package com.mathworks.wizard;

/**
 * Leaves the process running; the launcher's caller reads the status from waitFor.
 */
final class ExitStrategyDefault implements ExitStrategy {

    @Override
    public void exit(final ExitStatus status) {
    }
}
