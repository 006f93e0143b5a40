/*
 * Supplies the Swing parts that the abstract navigation panel builder assembles: a background
 * panel, plain panels with a given layout, and footer and main images named by resource keys. All
 * of them come from the injected SwingComponentFactory.
 */
package com.mathworks.wizard.ui.navigation;

import com.google.inject.Inject;
import com.mathworks.instutil.wizard.AbstractNavigationPanelBuilder;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class NavigationPanelBuilderImpl extends AbstractNavigationPanelBuilder<NavigationPanelBuilder>
        implements NavigationPanelBuilder
{
    private final SwingComponentFactory factory;

    @Inject
    NavigationPanelBuilderImpl(SwingComponentFactory factory) {
        this.factory = factory;
    }

    /**
     * Returns this typed as NavigationPanelBuilder, so chained calls inherited from the generic
     * base class keep the concrete builder type.
     */
    protected NavigationPanelBuilder getThis() {
        return this;
    }

    protected JPanel createNavigationBackgroundPanel() {
        return factory.createNavigationBackgroundPanel();
    }

    protected JPanel createPanel(LayoutManager layout) {
        return factory.createPanel(layout);
    }

    protected JComponent createFooterImage() {
        return factory.createImageComponent(WizardResourceKeys.FOOTER_IMAGE.getString());                
    }

    protected JComponent createMainImage() {
        return factory.createImageComponent(WizardResourceKeys.MAIN_IMAGE.getString());
    }
}
