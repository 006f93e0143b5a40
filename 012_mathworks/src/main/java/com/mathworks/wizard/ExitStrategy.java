package com.mathworks.wizard;

/**
 * What happens to the process once the wizard has exited.
 */
interface ExitStrategy {

    void exit(ExitStatus status);
}
