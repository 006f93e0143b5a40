/*
 * Tells whether the display uses a high contrast setting.
 */
package com.mathworks.instutil;

public interface DisplayProperties {

    boolean isHighContrast();
}
