package com.mathworks.wizard.ui.components;

import java.awt.Component;
import java.awt.Graphics;

/**
 * Paints nothing, so the system's high-contrast colours show through.
 */
final class HighContrastPaintStrategy implements PaintStrategy {

    @Override
    public void paintBackground(final Graphics graphics, final Component component) {
    }

    @Override
    public void paintNavigationBackground(final Graphics graphics, final Component component) {
    }
}
