/*
 * A JTable that sets each column's preferred width from the widest rendered header or cell, plus a
 * fixed margin.
 */
package com.mathworks.instutil.wizard;

import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * A table whose columns can be sized to their contents.
 */
public class SizedColumnLicenseTable extends JTable {

    private static final int CELL_MARGIN = 10;

    /**
     * Gives each column the width of its widest cell or header.
     */
    public void sizeTableColumnsToContents() {
        for (int column = 0; column < getColumnCount(); column++) {
            final TableColumn tableColumn = getColumnModel().getColumn(column);
            TableCellRenderer headerRenderer = tableColumn.getHeaderRenderer();
            // If the column has no header renderer of its own, the table header's default renderer
            // is used; with no header at all, the header width counts as 0.
            if (headerRenderer == null && getTableHeader() != null) {
                headerRenderer = getTableHeader().getDefaultRenderer();
            }
            int width = headerRenderer == null ? 0 : headerRenderer.getTableCellRendererComponent(
                    this, tableColumn.getHeaderValue(), false, false, -1, column).getPreferredSize().width;
            for (int row = 0; row < getRowCount(); row++) {
                // prepareRenderer configures the renderer as it would be for painting, so the
                // measured width matches the drawn text.
                width = Math.max(width, prepareRenderer(getCellRenderer(row, column), row, column).getPreferredSize().width);
            }
            // For a header 60 wide and a widest cell of 85, the preferred width is 95.
            tableColumn.setPreferredWidth(width + CELL_MARGIN);
        }
    }
}
