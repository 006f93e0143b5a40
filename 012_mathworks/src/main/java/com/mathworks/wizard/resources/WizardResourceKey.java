/*
 * A resource key whose string can be formatted with arguments.
 */
package com.mathworks.wizard.resources;

public interface WizardResourceKey {

    String getKey();

    String getString(Object... arguments);
}
