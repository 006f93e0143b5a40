/*
 * Records each add call as a row kind with its components and builds nothing until a build method
 * runs. The build stacks the rows in one GridBagLayout column and places each row's components in
 * an inner GridBagLayout whose weights, anchor and fill come from the kind. buildPanel then adds
 * the main image to the west and the privacy label below, and buildImagelessPanel returns the rows
 * alone.
 */
package com.mathworks.instutil.wizard;

import java.awt.BorderLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.JPanel;

/**
 * Lays wizard pages out as rows from top to bottom. The subclass supplies the panels, images and
 * labels; T is the builder type the row methods return, so calls chain. One builder serves many
 * pages: a build starts the next page afresh.
 */
public abstract class AbstractPanelBuilder<T> {

    /**
     * Top inset above each row except the first.
     */
    private static final int ROW_GAP = 8;
    /**
     * Left inset before each component except the first in a row.
     */
    private static final int COLUMN_GAP = 5;
    /**
     * Left inset of SUB rows.
     */
    private static final int SUB_ROW_INDENT = 20;

    private enum RowKind { PLAIN, SUB, VERTICAL_FILL, LEFT_WEIGHTED, EQUAL_WEIGHTED, RIGHT_ANCHORED }

    private static final class Row {
        private final RowKind kind;
        /**
         * Holds the varargs array as passed, not a copy.
         */
        private final JComponent[] components;

        Row(final RowKind kind, final JComponent[] components) {
            this.kind = kind;
            this.components = components;
        }
    }

    private final List<Row> rows = new ArrayList<Row>();

    protected abstract T getThis();

    protected abstract JPanel createPanel(LayoutManager manager);

    protected abstract JComponent createPrivacyPolicyLabel();

    protected abstract JPanel createBackgroundPanel();

    protected abstract JComponent createMainImage();

    /**
     * The components side by side; the last one takes the width left over.
     */
    public T addRow(final JComponent... components) {
        return add(RowKind.PLAIN, components);
    }

    /**
     * A row indented under the one above it.
     */
    public T addSubRow(final JComponent... components) {
        return add(RowKind.SUB, components);
    }

    /**
     * A row that takes the height left over; without components it is empty space.
     */
    public T addVerticalFillRow(final JComponent... components) {
        return add(RowKind.VERTICAL_FILL, components);
    }

    /**
     * The first component takes the width left over.
     */
    public T addLeftWeightedRow(final JComponent... components) {
        return add(RowKind.LEFT_WEIGHTED, components);
    }

    public T addEqualWeightedRow(final JComponent... components) {
        return add(RowKind.EQUAL_WEIGHTED, components);
    }

    public T addRightAnchoredRow(final JComponent component) {
        // Wrapped as a one-component row; in buildRow, weight 1 with an EAST anchor and no fill
        // keeps it at its preferred size against the right edge.
        return add(RowKind.RIGHT_ANCHORED, new JComponent[]{component});
    }

    /**
     * The rows beside the main image, with the privacy policy label under them.
     */
    public JPanel buildPanel() {
        final JPanel content = createPanel(new BorderLayout());
        content.add(buildRows(), BorderLayout.CENTER);
        content.add(createPrivacyPolicyLabel(), BorderLayout.SOUTH);
        final JPanel background = createBackgroundPanel();
        background.setLayout(new BorderLayout());
        background.add(createMainImage(), BorderLayout.WEST);
        background.add(content, BorderLayout.CENTER);
        return background;
    }

    public JPanel buildImagelessPanel() {
        final JPanel background = createBackgroundPanel();
        background.setLayout(new BorderLayout());
        background.add(buildRows(), BorderLayout.CENTER);
        return background;
    }

    private T add(final RowKind kind, final JComponent[] components) {
        rows.add(new Row(kind, components));
        return getThis();
    }

    private JPanel buildRows() {
        final JPanel panel = createPanel(new GridBagLayout());
        // Set once any VERTICAL_FILL row is seen; it decides whether a filler goes at the bottom.
        boolean filled = false;
        int y = 0;
        for (Row row : rows) {
            final boolean fill = row.kind == RowKind.VERTICAL_FILL;
            filled |= fill;
            final int indent = row.kind == RowKind.SUB ? SUB_ROW_INDENT : 0;
            // Weight x 1 stretches every row across the width. Only fill rows get weight y 1 and
            // BOTH fill, while the others keep their preferred height; two fill rows share spare
            // height equally.
            panel.add(buildRow(row), new GridBagConstraints(0, y, 1, 1, 1.0, fill ? 1.0 : 0.0,
                    GridBagConstraints.NORTHWEST, fill ? GridBagConstraints.BOTH : GridBagConstraints.HORIZONTAL,
                    new Insets(y == 0 ? 0 : ROW_GAP, indent, 0, 0), 0, 0));
            y++;
        }
        if (!filled) {
            // With every weight y at 0, GridBagLayout would centre the rows vertically; this empty
            // filler with weight y 1 takes the spare height and keeps them at the top.
            panel.add(createPanel(null), new GridBagConstraints(0, y, 1, 1, 1.0, 1.0,
                    GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 0, 0), 0, 0));
        }
        // Both build methods pass through here, so either one empties the list.
        rows.clear();
        return panel;
    }

    private JPanel buildRow(final Row row) {
        final JPanel panel = createPanel(new GridBagLayout());
        final JComponent[] components = row.components;
        final boolean rightAnchored = row.kind == RowKind.RIGHT_ANCHORED;
        for (int x = 0; x < components.length; x++) {
            // Weight y 1 with BOTH fill makes each component fill the row's height; a row with no
            // components, such as an empty fill row, stays an empty panel.
            panel.add(components[x], new GridBagConstraints(x, 0, 1, 1, columnWeight(row.kind, x, components.length), 1.0,
                    rightAnchored ? GridBagConstraints.EAST : GridBagConstraints.WEST,
                    rightAnchored ? GridBagConstraints.NONE : GridBagConstraints.BOTH,
                    new Insets(0, x == 0 ? 0 : COLUMN_GAP, 0, 0), 0, 0));
        }
        return panel;
    }

    /**
     * For three components, PLAIN, SUB and VERTICAL_FILL give 0, 0, 1; LEFT_WEIGHTED gives 1, 0,
     * 0; and EQUAL_WEIGHTED gives 1, 1, 1, sharing spare width equally.
     */
    private static double columnWeight(final RowKind kind, final int column, final int columns) {
        switch (kind) {
            case EQUAL_WEIGHTED:
            case RIGHT_ANCHORED:
                return 1.0;
            case LEFT_WEIGHTED:
                return column == 0 ? 1.0 : 0.0;
            default:
                return column == columns - 1 ? 1.0 : 0.0;
        }
    }
}
