/*
 * A product selection table whose first column holds checkboxes, with a select-all checkbox drawn
 * in that column's header. Rows are copied once from ProductModel.getAvailable when the table is
 * built. Selection changes go to the ProductModel: Space toggles the selected row, Ctrl+A and a
 * header click toggle all, and a mouse press and release on one row go through the table format.
 * The table registers as the model's observer, so update refreshes every row and re-syncs the
 * header checkbox from the model.
 */
package com.mathworks.wizard.ui.components;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardResourceKeys;

import java.awt.Component;
import java.awt.Container;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.FocusEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.AbstractAction;
import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JCheckBox;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingConstants;
import javax.swing.event.ChangeEvent;
import javax.swing.event.TableModelListener;
import javax.swing.table.JTableHeader;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

final class ProductTableImpl<T> extends AbstractTable<T> implements WizardObserver {

    /**
     * View index of the checkbox column; the header-click check and the width lock both depend on
     * it being column 0.
     */
    private static final int CHECKBOX_COLUMN_INDEX = 0;
    private final ProductModel<T> productModel;
    private final ProductTableFormat<T> productTableFormat;
    /**
     * Used as the header value and painted through ComponentHeaderRenderer. A painted header
     * component does not receive clicks itself, so ColumnHeaderListener handles them.
     */
    private final JCheckBox selectAllCheckBox;

    ProductTableImpl(ProductModel<T> productModel,
                     ProductTableFormat<T> productTableFormat, final String tableName) {
        // createEventList is static because it runs before this object's fields exist;
        // AbstractTable then copies this list again into its own eventList.
        super(createEventList(productModel),
              productTableFormat, tableName, WizardResourceKeys.PRODUCT_TABLE_ACCESSIBLE.getString());
        this.productModel = productModel;
        this.productTableFormat = productTableFormat;

        // Reordering is turned off so the checkbox column stays at CHECKBOX_COLUMN_INDEX and the
        // left-aligned header stays at index 1.
        tableHeader.setReorderingAllowed(false);
        selectAllCheckBox = new JCheckBox();
        configureCheckBoxColumn(selectAllCheckBox);

        makeProductNameColumnHeaderLeftJustified();

        addMouseListener(new ProductMouseListener());

        // Observe the product model.
        productModel.addObserver(this);
    }

    private void makeProductNameColumnHeaderLeftJustified() {
        leftAlignColumnAt(1);
    }

    private void configureCheckBoxColumn(JCheckBox checkBox) {
        checkBox.setHorizontalAlignment(SwingConstants.CENTER);

        synchronizeCheckBoxStateWithProductModel(checkBox);
        addCheckBoxToCheckBoxColumnHeader(checkBox);

        disableCheckBoxColumnExpansion();
    }

    private void addCheckBoxToCheckBoxColumnHeader(JCheckBox checkBox) {
        final TableColumn checkboxColumn = tableHeader.getColumnModel().getColumn(CHECKBOX_COLUMN_INDEX);
        checkboxColumn.setHeaderRenderer(new ComponentHeaderRenderer());
        // The checkbox itself becomes the header value, and ComponentHeaderRenderer returns it as
        // the component to paint.
        checkboxColumn.setHeaderValue(checkBox);

        tableHeader.addMouseListener(new ColumnHeaderListener());
    }

    private void synchronizeCheckBoxStateWithProductModel(JCheckBox checkBox) {
        checkBox.setSelected(productModel.allLatestSelected());
    }

    private void disableCheckBoxColumnExpansion() {
        final TableColumn checkboxColumn = getColumnModel().getColumn(CHECKBOX_COLUMN_INDEX);
        // Setting the maximum width to the minimum width fixes the column at its minimum width, so
        // resizing never widens it.
        checkboxColumn.setMaxWidth(checkboxColumn.getMinWidth());
    }

    private static <T> EventList<T> createEventList(ProductModel<T> productModel) {
        EventList<T> list = new BasicEventList<T>();
        // A snapshot taken at construction; update only refreshes the existing rows and never adds
        // or removes products.
        list.addAll(productModel.getAvailable());
        return list;
    }

    public void addTableModelListener(TableModelListener l) {
        tableModel.addTableModelListener(l);
    }

    /**
     * Runs during the AbstractTable constructor, before productModel is assigned. The actions
     * built here read productModel only when they fire, and by then it is set.
     */
    @Override
    protected void setKeyBindings() {
        super.setKeyBindings();

        InputMap inputMap = getInputMap();
        ActionMap actionMap = getActionMap();

        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_SPACE, 0), "select");
        actionMap.put("select", getSelectionAction(tableModel));

        // Ctrl+A toggles select-all in the product model, replacing JTable's own select-all of
        // cells.
        inputMap.put(KeyStroke.getKeyStroke(KeyEvent.VK_A, KeyEvent.CTRL_DOWN_MASK), "all");
        actionMap.put("all", new SelectAllAction());
    }

    private Action getSelectionAction(final EventTableModel<T> eventTableModel) {
        return new AbstractAction() {
            @Override
            public void actionPerformed(ActionEvent actionEvent) {
                final int selectedRow = getSelectedRow();
                // With no selected row, getSelectedRow returns -1 and Space does nothing.
                if (selectedRow < 0) {
                    return;
                }
                final T selected = eventTableModel.getElementAt(selectedRow);
                productModel.toggleSelect(selected);
            }
        };
    }

    @Override
    protected void processFocusEvent(FocusEvent focusEvent) {
        super.processFocusEvent(focusEvent);

        Component opposite = focusEvent.getOppositeComponent();
        if (opposite != null) {
            final Container oppositeParent = opposite.getParent();
            if (focusEvent.getID() == FocusEvent.FOCUS_GAINED &&
                    oppositeParent != null &&
                    !oppositeParent.equals(this)) {

                int[] previouslySelectedRows = getSelectedRows();
                int[] previouslySelectedColumns = getSelectedColumns();

                // An empty list is skipped, because selecting row 0 would be out of range.
                if (!eventList.isEmpty() &&
                        previouslySelectedRows.length == 0 &&
                        previouslySelectedColumns.length == 0) {

                    setColumnSelectionInterval(0, 0);
                    setRowSelectionInterval(0, 0);
                }
            }
        }
    }

    @Override
    public void editingStopped(ChangeEvent changeEvent) {
        super.editingStopped(changeEvent);
        // After an edit ends, focus is pulled back to the table so its key bindings apply again.
        requestFocusInWindow();
    }

    @Override
    public void update() {
        for (int i = 0; i < eventList.size(); i++) {
            final T product = eventList.get(i);
            eventList.set(i, product);
        }
        synchronizeCheckBoxStateWithProductModel(selectAllCheckBox);
        tableHeader.invalidate();
        tableHeader.repaint();
    }

    private class SelectAllAction extends AbstractAction {
        @Override
        public void actionPerformed(ActionEvent actionEvent) {
            productModel.toggleSelectAll();
        }
    }

    private final class ProductMouseListener extends MouseAdapter {

        /**
         * Cell under the last left-button press, compared at release; both start at 0.
         */
        private int pressedRow = 0;
        private int pressedColumn = 0;

        @Override
        public void mousePressed(MouseEvent mouseEvent) {
            if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
                final JTable eventTable = ((JTable) mouseEvent.getSource());
                final Point point = new Point(mouseEvent.getX(), mouseEvent.getY());
                pressedRow = eventTable.rowAtPoint(point);
                pressedColumn = eventTable.columnAtPoint(point);
            }
        }

        @Override
        public void mouseReleased(MouseEvent mouseEvent) {
            if (mouseEvent.getButton() == MouseEvent.BUTTON1) {
                final JTable eventTable = ((JTable) mouseEvent.getSource());
                final Point point = new Point(mouseEvent.getX(), mouseEvent.getY());
                final int releasedRow = eventTable.rowAtPoint(point);
                final int releasedColumn = eventTable.columnAtPoint(point);

                // Only rows are compared, so a press and release in different columns of one row
                // still reach toggleSelect, which gets both columns to decide.
                if (releasedRow == pressedRow) {
                    final T product = tableModel.getElementAt(releasedRow);
                    productTableFormat.toggleSelect(product, pressedColumn, releasedColumn);
                }
            }
        }

    }

    /**
     * A left click anywhere over the checkbox column's header toggles select-all. The checkbox's
     * painted state changes only when the model calls update.
     */
    private class ColumnHeaderListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent mouseEvent) {
            final JTableHeader tableHeader = (JTableHeader) mouseEvent.getSource();
            final JTable table = tableHeader.getTable();
            final TableColumnModel columnModel = table.getColumnModel();
            // getColumnIndexAtX gives a view index, or -1 past the last column, which never equals
            // CHECKBOX_COLUMN_INDEX.
            final int viewColumn = columnModel.getColumnIndexAtX(mouseEvent.getX());

            if (viewColumn == CHECKBOX_COLUMN_INDEX &&
                    mouseEvent.getButton() == MouseEvent.BUTTON1) {
                productModel.toggleSelectAll();
            }
        }
    }

    /**
     * Returns the header value itself as the painted component, so it must be a Component or the
     * cast fails.
     */
    private static class ComponentHeaderRenderer implements TableCellRenderer {
        @Override
        public Component getTableCellRendererComponent(JTable jtable,
                                                       Object value,
                                                       boolean b,
                                                       boolean b1,
                                                       int row,
                                                       int col) {
            return (Component) value;
        }
    }
}
