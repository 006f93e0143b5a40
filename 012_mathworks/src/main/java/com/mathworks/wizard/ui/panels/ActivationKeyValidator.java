/*
 * Decides whether an activation key string is acceptable; the activation key page uses it to
 * enable Next.
 */
package com.mathworks.wizard.ui.panels;

public interface ActivationKeyValidator {
    boolean isValidActivationKey(String activationKey);
}
