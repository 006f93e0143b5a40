/*
 * Declares four constants, NONE first; declaration order fixes ordinal() and values() order.
 */
package com.mathworks.wizard.model;

public enum OptionSelectedState {
    NONE,
    LOGIN,
    CREATE_ACCOUNT,
    KEY,
}
