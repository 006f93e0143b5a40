/*
 * Checked exception with no message, cause or extra state.
 */
package com.mathworks.install;

public final class WrongReleaseFikException extends Exception {
}
