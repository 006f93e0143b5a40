/*
 * Given a default font, returns the font to use in its place.
 */
package com.mathworks.wizard.ui.laf;

import java.awt.Font;

interface FontProvider {

    Font getFont(Font defaultFont);
}
