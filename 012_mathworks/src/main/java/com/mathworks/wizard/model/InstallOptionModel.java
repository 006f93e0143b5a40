/*
 * One install option: whether it is selected, plus a context string.
 */
package com.mathworks.wizard.model;

public interface InstallOptionModel {

    boolean isSelected();

    void setSelected(boolean selected);

    String getContext();

    void setContext(String context);
}
