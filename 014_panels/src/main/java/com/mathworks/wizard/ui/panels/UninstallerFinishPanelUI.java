/*
 * Builds the final page of the uninstall wizard, a single label that fills the panel vertically.
 * The label's text is chosen once, in the constructor, from the removal flag in the model, so
 * later changes to the model do not update the page. The wizard's Help, Cancel and Back buttons
 * are hidden, and Next is restyled as Finish and gets initial focus.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

public final class UninstallerFinishPanelUI extends AbstractPanelUI {
    private final JPanel panel;

    public UninstallerFinishPanelUI(ResourceBundle bundle, SwingComponentFactory factory,
                                    PanelBuilder builder, SourcePathProvider installHandler,
                                    Model<Boolean> isRemoved) {

        super(bundle, factory, WizardResourceKeys.UNINSTALL_FINISH_TITLE.getString());

        final String finishLabelKey;
        final JComponent finishLabel;

        // Auto-unboxing: if the model holds null, this line throws NullPointerException.
        final boolean removed = isRemoved.get();

        // The message pattern's placeholders {0} and {1} receive the source path and the release
        // string, in that order.
        if (removed)
            finishLabelKey = MessageFormat.format(WizardResourceKeys.UNINSTALL_FINISH_LABEL.getString(),
                                                  installHandler.getSourcePath(),
                                                  InstutilResourceKeys.RELEASE.getString());
        else
            finishLabelKey = WizardResourceKeys.UNINSTALL_COMPLETE.getString();

        finishLabel = factory.createLabel(finishLabelKey, WizardComponentName.UNINSTALL_FINISH_LABEL);

        // The panel is built once, so getPanel returns this same instance on every call.
        this.panel = builder.addVerticalFillRow(finishLabel).buildPanel();
    }

    @Override
    public JComponent getInitialFocus(final JComponent nextButton) {
        // Finish is the only visible button left on this page, so focus starts there.
        return nextButton;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.UNINSTALL_FINISH_ACCESSIBLE.getString();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void configureHelpButton(AbstractButton button) {
        button.setVisible(false);
    }

    @Override
    public void configureCancelButton(AbstractButton button) {
        button.setVisible(false);
    }

    @Override
    public void configureNextButton(AbstractButton button) {
        factory.setButtonProperties(button, AllButtonProperties.FINISH);
    }

    @Override
    public void configureBackButton(AbstractButton button) {
        button.setVisible(false);
    }

}
