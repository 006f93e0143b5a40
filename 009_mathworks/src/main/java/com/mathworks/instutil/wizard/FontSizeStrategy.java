package com.mathworks.instutil.wizard;

import java.awt.Font;

/**
 * The point size the wizard's fonts get.
 */
public interface FontSizeStrategy {

    float getSize(Font defaultFont);
}
