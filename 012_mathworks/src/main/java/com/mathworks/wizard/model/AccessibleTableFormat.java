/*
 * Glazed Lists table format that also names each cell for accessibility tools.
 */
package com.mathworks.wizard.model;

import ca.odell.glazedlists.gui.TableFormat;

public interface AccessibleTableFormat<T> extends TableFormat<T> {

    String getAccessibleName(T item, int column);
}
