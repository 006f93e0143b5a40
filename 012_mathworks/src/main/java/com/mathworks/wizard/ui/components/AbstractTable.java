/*
 * Builds a single-selection Swing table over its own copy of a glazed-lists event list, and keeps
 * the accessible name of the selected cell up to date. The constructor copies the given rows into
 * eventList and wraps that list in both an EventTableModel and an EventSelectionModel. It then
 * installs the selection listener, the key bindings and the column sizing. setKeyBindings runs
 * inside this constructor, so a subclass override runs before that subclass's own fields are
 * assigned. The nested listener uses the same tableModel to map a selected row back to its
 * element.
 */
package com.mathworks.wizard.ui.components;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventSelectionModel;
import ca.odell.glazedlists.swing.EventTableModel;

import com.mathworks.instutil.wizard.ClickDefaultButtonAction;
import com.mathworks.instutil.wizard.SizedColumnLicenseTable;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.ui.actions.DoNothingAction;
import com.mathworks.wizard.ui.actions.FocusNextComponentAction;
import com.mathworks.wizard.ui.actions.FocusPreviousComponentAction;

import java.awt.Component;
import java.awt.event.KeyEvent;

import javax.accessibility.AccessibleContext;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.ListSelectionModel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableCellRenderer;

/**
 * Abstracts the behavior for configuring product list tables for keyboard navigation.
 */
abstract class AbstractTable<T> extends SizedColumnLicenseTable {

    /**
     * The table's own row list: the constructor copies the caller's rows into it, so later changes
     * to the caller's list are not reflected here.
     */
    protected final EventList<T> eventList = new BasicEventList<T>();
    /**
     * Built over eventList with the given format; the selection listener also uses it to turn a
     * row index into its element.
     */
    protected final EventTableModel<T> tableModel;

    AbstractTable(EventList<T> eventList,
                  AccessibleTableFormat<T> tableFormat, String tableName,
                  String accessibleDescription) {
        this.eventList.addAll(eventList);
        tableModel = new EventTableModel<T>(this.eventList, tableFormat);
        setModel(tableModel);
        // The selection model is bound to the same eventList as the table model, so both see the
        // same rows.
        setSelectionModel(new EventSelectionModel(this.eventList));
        // selectionModel is the JTable field set by the previous call; from here on at most one
        // row can be selected.
        selectionModel.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        AccessibleTableSelectionListener selectionListener =
                new AccessibleTableSelectionListener(this, tableFormat);
        selectionModel.addListSelectionListener(selectionListener);
        selectionModel.setLeadSelectionIndex(0);
        setRowSelectionAllowed(true);
        // Row height is the font's line height plus 2 pixels, e.g. a line height of 15 gives
        // 17-pixel rows.
        setRowHeight(getFontMetrics(getFont()).getHeight() + 2);

        // Bindings are installed after the models are set, because an override may build actions
        // from tableModel.
        setKeyBindings();
        sizeTableColumnsToContents();
        this.setName(tableName);
        this.getAccessibleContext().setAccessibleName(accessibleDescription);
    }

    /**
     * Swaps the header renderer of the column at this view index; an index outside the column
     * model makes getColumn throw.
     */
    protected void leftAlignColumnAt(int index) {
        columnModel.getColumn(index).
                setHeaderRenderer(new LeftAlignRenderer());
    }

    /**
     * Binds keys in the table's focused input map. Enter runs ClickDefaultButtonAction, Left and
     * Right go to a no-op action that swallows them, and Tab and Shift+Tab leave the table through
     * the focus cycle root's traversal policy instead of moving between cells.
     */
    protected void setKeyBindings() {
        final InputMap inputMap = getInputMap();
        final ActionMap actionMap = getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_ENTER, 0), "next");
        actionMap.put("next", new ClickDefaultButtonAction(this));

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_LEFT, 0), "consume");
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_RIGHT, 0), "consume");
        actionMap.put("consume", new DoNothingAction());

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, KeyEvent.SHIFT_DOWN_MASK), "up");
        actionMap.put("up", new FocusPreviousComponentAction());

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_TAB, 0), "down");
        actionMap.put("down", new FocusNextComponentAction());
    }

    /**
     * Header renderer that reuses the header's default renderer, so the header keeps its usual
     * look and only the text alignment changes.
     */
    private static class LeftAlignRenderer extends DefaultTableCellRenderer {
        /**
         * Renders the header with the table header's default renderer and
         * left aligns its text.
         */
        @Override
        public Component getTableCellRendererComponent(final JTable table,
                                                       final Object value,
                                                       final boolean isSelected,
                                                       final boolean hasFocus,
                                                       final int row,
                                                       final int column) {
            final TableCellRenderer headerRenderer =
                    table.getTableHeader().getDefaultRenderer();
            // The cast below requires the default header renderer to return a JLabel; any other
            // component type throws ClassCastException.
            final Component headerRendererComp =
                    headerRenderer.getTableCellRendererComponent(table, value,
                            isSelected, hasFocus, row, column);
            ((JLabel) headerRendererComp).setHorizontalAlignment(SwingConstants.LEFT);
            return headerRendererComp;
        }
    }

    /**
     * Renames the renderer component of the selected cell, using the table format to build the
     * name from the row's element and the column.
     */
    private final class AccessibleTableSelectionListener implements ListSelectionListener {
        private JTable table;
        private AccessibleTableFormat<T> tableFormat;

        AccessibleTableSelectionListener(JTable table, AccessibleTableFormat<T> tableFormat) {
            this.table = table;
            this.tableFormat = tableFormat;
        }

        @Override
        public void valueChanged(ListSelectionEvent e) {
            // Intermediate events, such as those during a drag, are skipped; only the settled
            // selection is handled.
            if (e.getValueIsAdjusting()) {
                return;
            }
            ListSelectionModel source = (ListSelectionModel) e.getSource();
            if (table.getRowCount() > 0 && !source.isSelectionEmpty()) {
                setAccessibleNameForSelectedCell(table);
            }
        }

        private void setAccessibleNameForSelectedCell(JTable table) {
            // The row comes from the lead index and the column from the selected column. Either
            // can be -1, for example when no column is selected yet, and then nothing is renamed.
            int row = table.getSelectionModel().getLeadSelectionIndex();
            int col = table.getSelectedColumn();
            if (row > -1 && col > -1) {
                Object cellValue = table.getValueAt(row, col);
                TableCellRenderer cellRenderer = table.getCellRenderer(row, col);
                // Asks the renderer for the component as selected and focused, the same state in
                // which the selected cell is painted.
                Component cellRenderingComponent =
                        cellRenderer.getTableCellRendererComponent(table, cellValue, true, true, row, col);
                AccessibleContext tableCellContext = cellRenderingComponent.getAccessibleContext();
                T element = tableModel.getElementAt(row);
                tableCellContext.setAccessibleName(tableFormat.getAccessibleName(element, col));
            }
        }
    }

    /**
     * Runs for every painted cell. It copies the table's enabled state onto the renderer component
     * and pads it by 5 pixels on each side; the cast requires that component to be a JComponent.
     */
    @Override
    public Component prepareRenderer(TableCellRenderer renderer, int row, int column) {
        Component component = super.prepareRenderer(renderer, row, column);
        component.setEnabled(isEnabled());
        ((JComponent) component).setBorder(new EmptyBorder(5,5,5,5));
        return component;
    }

}
