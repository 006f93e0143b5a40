/*
 * Fills a component's whole bounds with a paint from WizardPaintFactory, using a background paint
 * sized by the component's height or a navigation paint sized by its width. Both go through
 * paintComponent, which puts the previous paint back on the Graphics afterwards, so later drawing
 * on the same context is unaffected.
 */
package com.mathworks.wizard.ui.components;

import com.mathworks.instutil.wizard.WizardPaintFactory;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Paint;

final class DefaultPaintStrategy implements PaintStrategy {

    @Override
    public void paintBackground(Graphics graphics, Component component) {
        paintComponent(graphics, component, WizardPaintFactory.createBackgoundPaint(component.getHeight()));
    }

    @Override
    public void paintNavigationBackground(Graphics graphics, Component component) {
        paintComponent(graphics, component, WizardPaintFactory.createNavigationBackgroundPaint(component.getWidth()));
    }

    private static void paintComponent(Graphics graphics, Component component, Paint paint) {
        Graphics2D g2d = (Graphics2D) graphics;

        // A null Graphics paints nothing; the cast above succeeds for null as well.
        if (g2d != null) {
            // Before exiting, restore the paint state of the context.
            final Paint savePaint = g2d.getPaint();

            g2d.setPaint(paint);
            g2d.fillRect(0, 0, component.getWidth(), component.getHeight());

            g2d.setPaint(savePaint);
        }
    }

}
