/*
 * Makes a JButton from its display properties, the Action it fires and its component name.
 */
package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.ComponentName;

import javax.swing.Action;
import javax.swing.JButton;

public interface ButtonFactory {

    JButton createButton(ButtonProperties properties, Action action, ComponentName name);
}
