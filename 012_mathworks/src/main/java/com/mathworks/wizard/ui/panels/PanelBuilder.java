package com.mathworks.wizard.ui.panels;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Lays out a page row by row. One instance is shared, so building a panel starts it afresh.
 */
public interface PanelBuilder {

    PanelBuilder addRow(JComponent... components);

    PanelBuilder addSubRow(JComponent... components);

    PanelBuilder addVerticalFillRow(JComponent... components);

    PanelBuilder addLeftWeightedRow(JComponent... components);

    PanelBuilder addEqualWeightedRow(JComponent... components);

    PanelBuilder addRightAnchoredRow(JComponent component);

    JPanel buildPanel();

    JPanel buildImagelessPanel();
}
