/*
 * Focus traversal policy that forwards every query, after, before, first, last and default, to one
 * LayoutFocusTraversalPolicy, so keyboard focus follows Swing's layout order.
 */
package com.mathworks.wizard.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.FocusTraversalPolicy;

import javax.swing.LayoutFocusTraversalPolicy;

/**
 * Swing's layout order, skipping components that are disabled or hidden.
 */
final class FocusTraversalPolicyImpl extends FocusTraversalPolicy {

    /**
     * That policy's own acceptance rules decide which components can take focus, and it orders
     * them by their on-screen size and position.
     */
    private final LayoutFocusTraversalPolicy layoutPolicy = new LayoutFocusTraversalPolicy();

    @Override
    public Component getComponentAfter(final Container root, final Component component) {
        return layoutPolicy.getComponentAfter(root, component);
    }

    @Override
    public Component getComponentBefore(final Container root, final Component component) {
        return layoutPolicy.getComponentBefore(root, component);
    }

    @Override
    public Component getFirstComponent(final Container root) {
        return layoutPolicy.getFirstComponent(root);
    }

    @Override
    public Component getLastComponent(final Container root) {
        return layoutPolicy.getLastComponent(root);
    }

    @Override
    public Component getDefaultComponent(final Container root) {
        return layoutPolicy.getDefaultComponent(root);
    }
}
