/*
 * Collects buttons into a left and a right list through calls that return getThis(), so a subclass
 * builder chains with its own type. It then lays them out in nested BorderLayout and FlowLayout
 * panels that the subclass creates.
 */
package com.mathworks.instutil.wizard;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Builds the button bar under a wizard page: the footer image as wide as the page's main image,
 * then the left-anchored buttons, then the right-anchored ones at the far end. A build starts the
 * next bar afresh.
 */
public abstract class AbstractNavigationPanelBuilder<T> {

    /**
     * Used as both the horizontal and the vertical FlowLayout gap.
     */
    private static final int BUTTON_GAP = 5;

    private final List<AbstractButton> leftButtons = new ArrayList<AbstractButton>();
    private final List<AbstractButton> rightButtons = new ArrayList<AbstractButton>();

    protected abstract T getThis();

    protected abstract JPanel createNavigationBackgroundPanel();

    protected abstract JPanel createPanel(LayoutManager layout);

    protected abstract JComponent createFooterImage();

    protected abstract JComponent createMainImage();

    public T addLeftAnchoredButtons(final AbstractButton... buttons) {
        leftButtons.addAll(Arrays.asList(buttons));
        return getThis();
    }

    public T addRightAnchoredButtons(final AbstractButton... buttons) {
        rightButtons.addAll(Arrays.asList(buttons));
        return getThis();
    }

    public JPanel buildNavigationPanel() {
        final JComponent footer = createFooterImage();
        final JPanel footerPanel = createPanel(new BorderLayout());
        footerPanel.add(footer, BorderLayout.CENTER);
        // The main image is created only to read its preferred width and is never added; the
        // footer panel takes that width and the footer's own height.
        footerPanel.setPreferredSize(new Dimension(createMainImage().getPreferredSize().width,
                footer.getPreferredSize().height));

        final JPanel buttons = createPanel(new BorderLayout());
        buttons.add(buttonPanel(FlowLayout.LEFT, leftButtons), BorderLayout.WEST);
        // WEST and EAST keep each group at its preferred width, so as the bar widens the space
        // between the groups grows.
        buttons.add(buttonPanel(FlowLayout.RIGHT, rightButtons), BorderLayout.EAST);

        final JPanel navigation = createNavigationBackgroundPanel();
        navigation.setLayout(new BorderLayout());
        navigation.add(footerPanel, BorderLayout.WEST);
        navigation.add(buttons, BorderLayout.CENTER);
        // Clearing lets the next bar start empty; adding a button to a later bar moves it there,
        // since a Swing component has one parent.
        leftButtons.clear();
        rightButtons.clear();
        return navigation;
    }

    private JPanel buttonPanel(final int alignment, final List<AbstractButton> buttonList) {
        final JPanel panel = createPanel(new FlowLayout(alignment, BUTTON_GAP, BUTTON_GAP));
        for (AbstractButton button : buttonList) {
            panel.add(button);
        }
        return panel;
    }
}
