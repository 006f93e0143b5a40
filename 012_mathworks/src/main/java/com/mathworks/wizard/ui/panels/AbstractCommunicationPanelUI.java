/*
 * Base for wizard pages that show a text in a scrolling printable editor pane, optionally under a
 * top label. Subclasses supply the label text, component names and the text through the four
 * abstract hooks. They must call createDisplayPanel, as their constructors do, because until then
 * getPanel returns null.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JScrollPane;

abstract class AbstractCommunicationPanelUI extends AbstractPanelUI {
    private JPanel panel;
    private final boolean displayTopLabel;
    private PanelBuilder panelBuilder;
    private final SwingComponentFactory componentFactory;

    AbstractCommunicationPanelUI(ResourceBundle bundle, SwingComponentFactory componentFactory, String accessibleName, PanelBuilder panelBuilder, boolean displayTopLabel) {
        super(bundle, componentFactory, accessibleName);
        this.displayTopLabel = displayTopLabel;
        this.panelBuilder = panelBuilder;
        this.componentFactory = componentFactory;
    }
    
    /**
     * Adds the optional label row first, then the scroll pane as a vertical fill row that takes
     * the remaining height, and builds the panel.
     */
    protected void createDisplayPanel() {
        if (displayTopLabel) {
            final String topLabel = getTopLabel();
            final ComponentName topLabelName = getTopLabelName();
            final JComponent topLabelComponent = componentFactory.createLabel(topLabel, topLabelName);
            // Keeps whatever builder addRow returns, so the next rows go onto that builder.
            panelBuilder = panelBuilder.addRow(topLabelComponent);
        }
        final JComponent displayText = componentFactory.createPrintableEditorPane(getTextToDisplay(), getScrollPaneName());
        final JScrollPane scrollPane = componentFactory.createScrollPane(displayText);
        panel = panelBuilder.addVerticalFillRow(scrollPane).buildPanel();
    }

    /**
     * Focus goes to the default button the caller passes in, not to the text pane.
     */
    public JComponent getInitialFocus(JComponent defaultButton) {
        return defaultButton;
    }
    
    abstract String getTopLabel();
    abstract ComponentName getTopLabelName();
    abstract String getTextToDisplay();
    abstract ComponentName getScrollPaneName();
    
    public JPanel getPanel() {
        return panel;
    }
}
