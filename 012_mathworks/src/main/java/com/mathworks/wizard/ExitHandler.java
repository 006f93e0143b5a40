package com.mathworks.wizard;

public interface ExitHandler {

    void exit(ExitStatus status);

    /**
     * Blocks until exit has been called and returns the status it was given.
     */
    ExitStatus waitFor();
}
