package com.mathworks.install_task;

/**
 * Handles the exceptions of install tasks, showing them to the user or logging them. The callables
 * and the install agent only pass it on.
 */
public interface ExceptionHandler {
}
