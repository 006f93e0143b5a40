/*
 * Paints the backgrounds of a component and of the navigation area.
 */
package com.mathworks.wizard.ui.components;

import java.awt.Component;
import java.awt.Graphics;

interface PaintStrategy {

    void paintBackground(Graphics graphics, Component component);

    void paintNavigationBackground(Graphics graphics, Component component);
}
