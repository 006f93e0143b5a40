/*
 * Exit strategy that ends the JVM with the status's exit code.
 */
package com.mathworks.wizard;

final class StandaloneExitStrategySystemExit implements ExitStrategy {

    @Override
    public void exit(final ExitStatus status) {
        System.exit(status.getExitCode());
    }
}
