/*
 * Supplies the creation hooks that AbstractPanelBuilder calls when it assembles a panel, and
 * delegates each one to the injected SwingComponentFactory. The main image path is looked up
 * through ResourceRetriever on every call. The privacy-policy label text is formatted with the
 * link taken from HyperlinkProvider.
 */
package com.mathworks.wizard.ui.panels;

import com.google.inject.Inject;
import com.mathworks.instutil.wizard.AbstractPanelBuilder;
import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.LayoutManager;

import javax.swing.JComponent;
import javax.swing.JPanel;

final class PanelBuilderImpl extends AbstractPanelBuilder<PanelBuilder> implements PanelBuilder {

	private final SwingComponentFactory factory;
	private final ResourceRetriever resourceRetriever;
	private final HyperlinkProvider hyperlinkProvider;

	@Inject
	PanelBuilderImpl(
			final SwingComponentFactory factory,
			final ResourceRetriever resourceRetriever,
			final HyperlinkProvider hyperlinkProvider) {
		this.factory = factory;
		this.resourceRetriever = resourceRetriever;
		this.hyperlinkProvider = hyperlinkProvider;
	}

	/**
	 * Returns this instance typed as PanelBuilder, so chained calls inherited from the generic
	 * base class keep the PanelBuilder type, as in OptionsPanelUI's
	 * addRow(...).addRow(...).buildPanel() chain.
	 */
	@Override
	protected PanelBuilder getThis() {
		return this;
	}

	protected JPanel createPanel(final LayoutManager manager) {
		return factory.createPanel(manager);
	}

	protected JComponent createPrivacyPolicyLabel() {
		// The link is fetched each time a label is built, so the label reflects whatever the
		// provider returns at that moment.
		return factory.createLabel(WizardResourceKeys.LABEL_PRIVACYPOLICY.getString(hyperlinkProvider.getPrivacyPolicyLink()), WizardComponentName.LABEL_PRIVACYPOLICY);
	}

	protected JPanel createBackgroundPanel() {
		return factory.createBackgroundPanel();
	}

	protected JComponent createMainImage() {
		final String imagePath = resourceRetriever.getResource(WizardResourceKeys.MAIN_IMAGE);
		return factory.createImageComponent(imagePath);
	}

}
