package com.mathworks.instutil.wizard;

import java.awt.Color;
import java.awt.GradientPaint;
import java.awt.Paint;

/**
 * The gradients behind the wizard's pages (top to bottom) and button bar (left to right).
 */
public final class WizardPaintFactory {

    private static final Color LIGHT = new Color(255, 255, 255);
    private static final Color DARK = new Color(222, 229, 238);

    private WizardPaintFactory() {
    }

    public static Paint createBackgoundPaint(final int height) {
        return new GradientPaint(0, 0, LIGHT, 0, height, DARK);
    }

    public static Paint createNavigationBackgroundPaint(final int width) {
        return new GradientPaint(0, 0, DARK, width, 0, LIGHT);
    }
}
