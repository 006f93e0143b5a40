/*
 * Exposes a table's parts: the component to lay out, the one to focus, and its model.
 */
package com.mathworks.wizard.ui.components;

import javax.swing.JComponent;
import javax.swing.table.TableModel;

public interface TableProvider {

    JComponent getComponent();

    JComponent getFocusableComponent();

    TableModel getTableModel();
}
