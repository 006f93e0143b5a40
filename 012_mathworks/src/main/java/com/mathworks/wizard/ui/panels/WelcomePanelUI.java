/*
 * Builds the wizard's welcome page as one vertical stack of rows: header text, the connection
 * choice, lower text, a vertical fill row and a footer. The header is formatted with the help URI,
 * release number and product name. The two connection radio buttons write ONLINE or OFFLINE into
 * the shared connection-mode model as soon as they are clicked. The advanced button hands a proxy
 * container and the bind step to the proxy configurator. When the model holds OFFLINE_ONLY, the
 * choice row is left out and focus falls back to the wizard default.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.ProxyContainer;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URI;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

final class WelcomePanelUI extends AbstractPanelUI {
	private final JPanel panel;
	private final AbstractButton onlineButton;
	/**
	 * Kept so getAccessibleName can rebuild the same header text the constructor put on the page.
	 */
	private URI hlpURI;
	/**
	 * Shared model: the constructor and getInitialFocus read it, and the radio button listeners
	 * write to it.
	 */
	private Model<ConnectionMode> connectionModeModel;
	private final Step bindStep;
	private final ResourceRetriever resourceRetriever;

	WelcomePanelUI(final ResourceBundle resourceBundle, final SwingComponentFactory componentFactory,
				   final PanelBuilder panelBuilder, URI helpURI, final WizardUI wizard,
				   Model<ConnectionMode> connectionModel, ProxyConfigurator proxyConfigurator, Step bindStep,
				   ResourceRetriever resourceRetriever) {
		// The title is the WELCOME_TITLE resource formatted with the product name.
		super(resourceBundle, componentFactory, resourceRetriever.getResource(WizardResourceKeys.WELCOME_TITLE, resourceRetriever.getResource(WizardResourceKeys.PRODUCT_NAME)));

		hlpURI = helpURI;
		connectionModeModel = connectionModel;
		this.bindStep = bindStep;
		this.resourceRetriever = resourceRetriever;

		// UI components
		final JComponent upperText = componentFactory.createLabel(
				this.getUpperText(helpURI),
				WizardComponentName.WELCOME_UPPER_TEXT);
		// Rows appear top to bottom in the order they are added to panelBuilder, so reordering
		// these calls reorders the page.
		panelBuilder.addRow(new JComponent[]{upperText});

		// All three buttons are created and wired even in OFFLINE_ONLY mode, because onlineButton
		// is a final field; they are simply never added to the panel in that mode.
		onlineButton = createOnlineButton(resourceBundle, componentFactory);
		AbstractButton advancedButton = createAdvancedButton(componentFactory, wizard, proxyConfigurator);
		AbstractButton offlineButton = createOfflineButton(resourceBundle, componentFactory);

		componentFactory.createRelationship(onlineButton, advancedButton);
		componentFactory.createButtonGroup(onlineButton, offlineButton);

		// Initial selection mirrors the model: ONLINE selects the online button, OFFLINE selects
		// the offline one, and any other value leaves both unselected.
		if (!ConnectionMode.OFFLINE_ONLY.equals(connectionModeModel.get())) {
			onlineButton.setSelected(ConnectionMode.ONLINE.equals(this.connectionModeModel.get()));
			offlineButton.setSelected(ConnectionMode.OFFLINE.equals(this.connectionModeModel.get()));

			panelBuilder.addLeftWeightedRow(new JComponent[]{onlineButton, advancedButton});
			panelBuilder.addRow(new JComponent[]{offlineButton});		
		}

		final JComponent lowerText = componentFactory.createLabel(
				this.getLowerText(),
				WizardComponentName.WELCOME_LOWER_TEXT);
		panelBuilder.addRow(new JComponent[]{lowerText} );

		panelBuilder.addVerticalFillRow();

		final JComponent lwFooter = componentFactory.createLabel(
				this.getFooterText(),
				WizardComponentName.WELCOME_FOOTER);
		panelBuilder.addRow(new JComponent[]{lwFooter});	
		
		// Must run after every row has been added; getPanel returns this same instance.
		this.panel = panelBuilder.buildPanel();	
	}	
	
	private String getFooterText(){
		 return resourceRetriever.getResource("welcome.footer");
	}
	
	private AbstractButton createOnlineButton(final ResourceBundle resourceBundle, final SwingComponentFactory componentFactory) {
		final AbstractButton onlineButton = componentFactory.createRadioButton(
				resourceBundle.getString("welcome.rb1"),
				WizardComponentName.WELCOME_ONLINE_RADIOBUTTON);

		onlineButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				// The model is updated on the click itself, not later in an apply step.
				connectionModeModel.set(ConnectionMode.ONLINE);
			}
		});
		return onlineButton;
	}
	private AbstractButton createAdvancedButton(SwingComponentFactory componentFactory, WizardUI wizard, ProxyConfigurator proxyConfigurator) {
		return componentFactory.createButton(
					AllButtonProperties.ADVANCED,
					new AdvancedButtonAction(componentFactory, wizard, proxyConfigurator),
					WizardComponentName.WELCOME_ADVANCED_BUTTON);
	}	
	private AbstractButton createOfflineButton(final ResourceBundle resourceBundle, final SwingComponentFactory componentFactory) {
		final AbstractButton offlineButton = componentFactory.createRadioButton(
				resourceBundle.getString("welcome.rb2"),
				WizardComponentName.WELCOME_OFFLINE_RADIOBUTTON);

		offlineButton.addActionListener(new ActionListener() {

			public void actionPerformed(ActionEvent event) {
				connectionModeModel.set(ConnectionMode.OFFLINE);
			}
		});
		return offlineButton;
	}
	private String getLowerText() {
		// The result is the professional text, a blank line, then the trademark string, for
		// example "text\r\n\r\ntrademark" where the separator is "\r\n".
		final String lineSep = System.getProperty("line.separator");
		return resourceRetriever.getResource("welcome.text.professional") +
                lineSep + lineSep +
				WizardResourceKeys.TRADEMARK.getString();
	}
	private String getUpperText(URI helpURI){
		// The header resource is formatted with three arguments in this order: help URI, release
		// number, product name.
		return resourceRetriever.getResource("welcome.header.professional", helpURI, resourceRetriever.getResource("release.num"), resourceRetriever.getResource(WizardResourceKeys.PRODUCT_NAME));
	}

	public JPanel getPanel() {
		return this.panel ;
	}

	/**
	 * The proxy container is created once, when the action is built, so every click passes the
	 * same container and the outer bindStep to the configurator.
	 */
	private class AdvancedButtonAction extends AbstractAction {
		private final SwingComponentFactory componentFactory;
		private final WizardUI ui;
		private final ProxyConfigurator proxyConfigurator;
		private final ProxyContainer proxyContainer;

		AdvancedButtonAction(final SwingComponentFactory componentFactory, WizardUI ui, ProxyConfigurator proxyConfigurator) {
			this.componentFactory = componentFactory;
			this.ui = ui;
			this.proxyConfigurator = proxyConfigurator;
			this.proxyContainer = this.componentFactory.createProxyPanel(ui);
		}

		public void actionPerformed(final ActionEvent e) {
			proxyConfigurator.configure(proxyContainer, bindStep);
		}
	}

	@Override
	public JComponent getInitialFocus(final JComponent defaultFocus) {		
		// In OFFLINE_ONLY mode the online button is not on the page, so focus cannot go to it.
		return ConnectionMode.OFFLINE_ONLY.equals(connectionModeModel.get()) ? defaultFocus : this.onlineButton;		
	}
	
	public String getAccessibleName() {
		 String accessible = WizardResourceKeys.WELCOME_ACCESSIBLE.getString();
		 MessageFormat form = new MessageFormat(accessible);
		 // The accessible pattern gets the header as {0} and the lower text as {1}, both rebuilt
		 // on every call.
		 Object[] args = {getUpperText(hlpURI),getLowerText()};
		 return form.format(args);
	}
	
	@Override
	public void configureBackButton(final AbstractButton backButton) {
        // The welcome page has nothing before it, so Back stays disabled.
        backButton.setEnabled(false);
    }
}
