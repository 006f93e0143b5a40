/*
 * A next-steps page that differs from its base only by adding a Print button between Back and
 * Next. The navigation button factory makes that button from the page's text.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;

import java.util.Collection;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;

/**
 * Adds a Print button for the text.
 */
final class PrintableNextStepsPanelUI extends AbstractNextStepsPanelUI {

    PrintableNextStepsPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                              final String userLabel, final String productsText, final HyperlinkProvider hyperlinkProvider) {
        super(bundle, factory, builder, userLabel, productsText, hyperlinkProvider);
    }

    @Override
    public void addCustomButtonsInBetweenBackAndNext(final NavigationButtonFactory navigationButtonFactory,
                                                     final Collection<AbstractButton> buttons) {
        // Adds to the given collection rather than replacing it, so any buttons already in it
        // stay. getText() is read when the button is made.
        buttons.add(navigationButtonFactory.createPrintButton(getText()));
    }
}
