/*
 * Runs one wizard page. Each time the step is entered, forward or backward, it rebuilds the
 * navigation bar and hands the page and bar to the WizardUI container. It then queues focus onto
 * the component the page chooses. Back and Next both call pnlUI.apply() first and move only when
 * it returns true. Cancel pauses the step's background tasks and asks the user whether to quit. It
 * then either cancels them all and exits with CANCELLED, or resumes only the tasks it paused.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.navigation.NavigationButtonFactory;
import com.mathworks.wizard.ui.navigation.NavigationPanelBuilder;

import java.util.ArrayList;
import java.util.Collection;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.SwingUtilities;

class PanelStep extends AbstractLoggingStep {

	protected PanelUI pnlUI;

	protected final NavigationButtonFactory navButtonFactory;
	private final NavigationPanelBuilder navPanelBuilder;

	protected final WizardUI container;
	private final String name;
	private BackgroundTask[] tasks;
	private ExitHandler exitHandler;
	private String hlpKey = null;
	private ResourceRetriever resourceRetriever;

	PanelStep(final PanelUI pnlUI,
              final NavigationButtonFactory navButtonFactory,
              final NavigationPanelBuilder navPanelBuilder,
              final WizardUI container,
              final String name,
              final ExitHandler exitHandler,
              final ResourceRetriever resourceRetriever,
              final AppLogger mwLogger,
              final BackgroundTask... tasks) {
		// The superclass reads logger data from pnlUI, so pnlUI must be non-null before any field
		// is assigned.
		super(mwLogger, pnlUI.getLoggerData());
		this.pnlUI = pnlUI;
		this.container = container;
		this.navButtonFactory = navButtonFactory;
		this.navPanelBuilder = navPanelBuilder;
		this.name = name;
		this.exitHandler = exitHandler;
		this.resourceRetriever = resourceRetriever;
		// The array is cloned, so later changes to the caller's array don't change which tasks
		// Cancel touches. With no tasks passed, the array is empty and the cancel loops do
		// nothing.
		this.tasks = tasks.clone();
	}

	PanelStep(final PanelUI pnlUI,
	          final NavigationButtonFactory navButtonFactory,
	          final NavigationPanelBuilder navPanelBuilder,
	          final WizardUI container,
	          final String name,
	          final ExitHandler exitHandler,
	          final String hlpKey,
	          final ResourceRetriever resourceRetriever,
	          final AppLogger mwLogger,
	          final BackgroundTask... tasks)  {
		this(pnlUI, navButtonFactory, navPanelBuilder, container, name, exitHandler, resourceRetriever, mwLogger, tasks);
		// When this constructor isn't used, hlpKey stays null and no Help button is ever added.
		this.hlpKey = hlpKey;
	}

	public void reverseVisitStep(final StepCallback callback) {
		visit(callback);
	}

	public void forwardVisitStep(final StepCallback callback) {
		visit(callback);
		// The page and buttons are set up before the superclass's forward handling runs. Reverse
		// visits skip that superclass call.
		super.forwardVisitStep(callback);
	}

	private void visit(final StepCallback callback) {
		// The left-anchored buttons are added in the order Back, custom buttons, Next. The
		// right-anchored buttons are added as Cancel, then Help. The one cancel command is passed
		// both to the Cancel button and to the container as its close event.
		setupBackButton(callback);
		setupCustomButtons();
		final JButton nextButton = setupNextButton(callback);
		final Command cancelCommand = createCancelCommand();
		setupCancelButton(cancelCommand);
		setupHelpButton();
		setupContainer(nextButton, cancelCommand);
		requestInitialFocus(nextButton);
	}

	private Command createCancelCommand() {
		return new Command() {
            public void execute() {
                final String title = resourceRetriever.getResource(WizardResourceKeys.CANCEL_TITLE);
                final String text = resourceRetriever.getResource(WizardResourceKeys.CANCEL_TEXT);

                final Collection<BackgroundTask> actuallyPaused = new ArrayList<BackgroundTask>();
                for (BackgroundTask task : tasks) {
                    // Only tasks whose pause() returned true are recorded, so a "No" answer
                    // resumes just those. For example, with three tasks where two pause, "No"
                    // resumes two, while "Yes" cancels all three.
                    if (task.pause()) {
                        actuallyPaused.add(task);
                    }
                }
                if (container.getResponseToYesNoQuestion(title, text, MessageType.QUESTION)) {
                    for (BackgroundTask task : tasks) {
                        task.cancel();
                    }
                    exitHandler.exit(ExitStatus.CANCELLED);
                } else {
                    for (BackgroundTask task : actuallyPaused) {
                        task.resume();
                    }
                }
            }
        };
	}

	private void requestInitialFocus(final JButton nextButton) {
		final JComponent initialFocus = pnlUI.getInitialFocus(nextButton);
		// The focus request is queued on the event thread so it runs after the container has shown
		// the new panel. It is skipped if the component is disabled by then.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				if (initialFocus.isEnabled()) {
					initialFocus.requestFocusInWindow();
				}
			}
		});

	}

	private void setupContainer(final JButton nextButton,
	                            final Command closeEvent) {
		container.showPanel(pnlUI.getPanel(),
				name,
				navPanelBuilder.buildNavigationPanel(),
				nextButton,
				closeEvent,
                pnlUI.getTitle(),
                pnlUI.getAccessibleName());
	}


	private void setupHelpButton() {
		// Help appears only when a key was given and the resource for that key isn't an empty
		// string.
		if ((hlpKey != null) && (!"".equals(resourceRetriever.getResource(hlpKey)))) {
			final JButton helpButton = navButtonFactory.createHelpButton(hlpKey);
			pnlUI.configureHelpButton(helpButton);
			navPanelBuilder.addRightAnchoredButtons(helpButton);
		}
	}

	private void setupCancelButton(final Command cancelCommand) {
		final JButton cancelButton = navButtonFactory.createCancelButton(cancelCommand);
		pnlUI.configureCancelButton(cancelButton);
		navPanelBuilder.addRightAnchoredButtons(cancelButton);
	}

	private JButton setupNextButton(final StepCallback callback) {
		final JButton nextButton = createNextButton(callback);
		pnlUI.configureNextButton(nextButton);
		navPanelBuilder.addLeftAnchoredButtons(nextButton);
		return nextButton;
	}

	private JButton createNextButton(final StepCallback callback) {
		return navButtonFactory.createNextButton(new StepForwardCommand(callback));
	}

	private void setupCustomButtons() {
		final Collection<AbstractButton> buttons = new ArrayList<AbstractButton>();
		pnlUI.addCustomButtonsInBetweenBackAndNext(navButtonFactory, buttons);
		// The page fills the list itself. An empty list gives a zero-length array, and no buttons
		// are added between Back and Next.
		navPanelBuilder.addLeftAnchoredButtons(buttons.toArray(new AbstractButton[buttons.size()]));
	}

	private void setupBackButton(final StepCallback callback) {
		final Command stepBackCommand = new Command() {
			public void execute() {
				// A false result from apply() keeps the wizard on this page.
				if (pnlUI.apply()) {
					callback.stepBack();
				}
			}
		};
		final JButton backButton = navButtonFactory.createBackButton(stepBackCommand);
		// Back is only enabled when the callback allows stepping back
		backButton.setEnabled(callback.canStepBack());
		pnlUI.configureBackButton(backButton);
		navPanelBuilder.addLeftAnchoredButtons(backButton);
	}

	/**
	 * Holds the callback for one visit, so each rebuilt Next button steps through the callback it
	 * was created with.
	 */
	private class StepForwardCommand implements Command {

		private final StepCallback stepCallback;

		StepForwardCommand(final StepCallback stepCallback) {
			this.stepCallback = stepCallback;
		}

		public void execute() {
			if (pnlUI.apply()) {
				stepCallback.stepForward();
			}
		}
	}

}
