/*
 * Creates navigation buttons from what each one acts on: a Command for back, next and cancel, a
 * help key, or a component.
 */
package com.mathworks.wizard.ui.navigation;

import com.mathworks.wizard.command.Command;

import java.awt.Component;

import javax.swing.JButton;

public interface NavigationButtonFactory {

    JButton createBackButton(Command backCommand);

    JButton createNextButton(Command nextCommand);

    JButton createCancelButton(Command cancelCommand);

    JButton createHelpButton(String helpKey);

    JButton createPrintButton(Component component);
}
