/*
 * Whether a check box shows and, if it does, whether it starts ticked.
 */
package com.mathworks.wizard.ui;

public enum CheckBoxConfiguration {
    SELECTED,
    VISIBLE_NOT_SELECTED,
    NOT_VISIBLE
}
