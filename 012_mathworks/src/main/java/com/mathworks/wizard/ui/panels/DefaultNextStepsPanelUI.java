/*
 * A concrete next-steps page with no behaviour of its own: the constructor hands the bundle,
 * factory, builder, user label, products text and hyperlink provider unchanged to
 * AbstractNextStepsPanelUI.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

final class DefaultNextStepsPanelUI extends AbstractNextStepsPanelUI {

    DefaultNextStepsPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                            final String userLabel, final String productsText, final HyperlinkProvider hyperlinkProvider) {
        super(bundle, factory, builder, userLabel, productsText, hyperlinkProvider);
    }
}
