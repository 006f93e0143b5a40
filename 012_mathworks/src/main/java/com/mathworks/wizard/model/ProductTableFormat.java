package com.mathworks.wizard.model;

import ca.odell.glazedlists.gui.AdvancedTableFormat;
import ca.odell.glazedlists.gui.WritableTableFormat;

/**
 * Table format of a product table; a click that starts in pressedColumn and ends in
 * releasedColumn toggles the product.
 */
public interface ProductTableFormat<T> extends AccessibleTableFormat<T>, AdvancedTableFormat<T>, WritableTableFormat<T> {

    void toggleSelect(T product, int pressedColumn, int releasedColumn);
}
