/*
 * Builds the wizard's navigation buttons, each from one ButtonFactory made at construction from a
 * fixed property set, plus an action and a component name. Back and cancel run their command on
 * each click, help shows the help for the key captured at creation, and print prints the captured
 * component. Next wraps its command in an action that runs it at most once per button.
 */
package com.mathworks.wizard.ui.navigation;

import com.google.inject.Inject;
import com.mathworks.instutil.wizard.Printer;
import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.components.ButtonFactory;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.help.Help;

import java.awt.Component;
import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JButton;

final class NavigationButtonFactoryImpl implements NavigationButtonFactory {
    /**
     * Passed once to createButtonFactory in the constructor; each button this class creates uses
     * one of these entries, though INSTALL, FINISH and UNINSTALL have no create method here.
     */
    static final ButtonProperties[] NAVIGATION_BUTTON_PROPERTIES = {
            AllButtonProperties.BACK,
            AllButtonProperties.NEXT,
            AllButtonProperties.CANCEL,
            AllButtonProperties.HELP,
            AllButtonProperties.INSTALL,
            AllButtonProperties.FINISH,
            AllButtonProperties.PRINT,
            AllButtonProperties.UNINSTALL
    };

    private final ButtonFactory factory;
    private final Help help;
    private final Printer printer;

    @Inject
    NavigationButtonFactoryImpl(SwingComponentFactory factory,
                                Printer printer,
                                Help help) {
        // Only the derived ButtonFactory is kept; the SwingComponentFactory itself is not stored.
        this.factory = factory.createButtonFactory(NAVIGATION_BUTTON_PROPERTIES);
        this.printer = printer;
        this.help = help;
    }

    public JButton createBackButton(final Command backCommand) {
        return factory.createButton(AllButtonProperties.BACK,
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        backCommand.execute();
                    }
                },
                WizardComponentName.BACK_BUTTON);
    }

    public JButton createNextButton(Command nextCommand) {
        return factory.createButton(AllButtonProperties.NEXT,
                new NextAction(nextCommand),
                WizardComponentName.NEXT_BUTTON);
    }

    public JButton createCancelButton(final Command cancelCommand) {
        return factory.createButton(AllButtonProperties.CANCEL,
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        cancelCommand.execute();
                    }
                },
                WizardComponentName.CANCEL_BUTTON);
    }

    public JButton createHelpButton(final String helpKey) {
        return factory.createButton(AllButtonProperties.HELP,
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        help.showHelp(helpKey);
                    }
                },
                WizardComponentName.HELP_BUTTON);
    }

    public JButton createPrintButton(final Component component) {
        return factory.createButton(AllButtonProperties.PRINT,
                new AbstractAction() {
                    public void actionPerformed(ActionEvent event) {
                        printer.print(component);
                    }
                },
                WizardComponentName.PRINT_BUTTON);
    }

    /**
     * A one-shot guard: each createNextButton call makes a fresh NextAction, and once it has run
     * its command, later clicks on that button, such as a quick double click, do nothing.
     */
    private static class NextAction extends AbstractAction {
        private final Command nextCommand;
        private boolean acceptingEvents = true;

        NextAction(Command nextCommand) {
            this.nextCommand = nextCommand;
        }

        public void actionPerformed(ActionEvent event) {
            if (acceptingEvents) {
                nextCommand.execute();
                // The flag is cleared only after execute returns, so if the command throws, the
                // flag stays true and a later click tries again.
                acceptingEvents = false;
            }
        }
    }
}
