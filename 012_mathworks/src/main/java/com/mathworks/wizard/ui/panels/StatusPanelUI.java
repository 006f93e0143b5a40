/*
 * Shows the progress of a BackgroundTask with overall, current and detail status text, a
 * time-remaining estimate, a progress bar and a pause/resume button. The task pushes updates
 * through an observer registered in the constructor. Every label and progress-bar write goes
 * through doOnEDT so it happens on the Swing event thread, while the window title is set directly
 * on the calling thread. Help, next and back are hidden, leaving pause/resume as the page's only
 * control and its initial focus.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.TaskStatusObserver;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.WizardUI;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ActionEvent;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

final class StatusPanelUI extends AbstractPanelUI {
    private final JPanel panel;
    private final BackgroundTask task;
    private final JButton pauseResumeButton;
    private final JProgressBar progressBar;

    private final JTextComponent overallStatusLabel;
    private final JTextComponent currentStatusLabel;
    private final JTextComponent statusDetailsLabel;
    private final JTextComponent timeRemainingLabel;
    /**
     * Starts as the page title and is replaced with the percentage text on every progress update.
     */
    private String title;
    private final WizardUI ui;

    StatusPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                  final PanelBuilder layout,
                  final BackgroundTask task, final WizardUI ui, final boolean isInDialog) {
        super(bundle, factory, WizardResourceKeys.STATUS_TITLE.getString());
        this.ui = ui;
        title = getTitle();

        this.task = task;

        progressBar = factory.createProgressBar();
        overallStatusLabel = factory.createEditableLabel(WizardComponentName.STATUS_OVERALL_LABEL);
        currentStatusLabel = factory.createEditableLabel(WizardComponentName.STATUS_CURRENT_LABEL);
        timeRemainingLabel = factory.createNonWrappingEditableLabel(WizardComponentName.STATUS_TIME_LABEL);
        // The initial text is the same placeholder that formatTime returns for a negative
        // estimate.
        timeRemainingLabel.setText(bundle.getString("progress.time"));
        statusDetailsLabel = factory.createNonWrappingNonAccessibleEditableLabel(WizardComponentName.STATUS_DETAILS_LABEL);

        pauseResumeButton = factory.createButtonFactory(AllButtonProperties.PAUSE, AllButtonProperties.RESUME)
                .createButton(AllButtonProperties.PAUSE, new PauseResumeAction(), WizardComponentName.STATUS_PAUSE_RESUME_BUTTON);

        layout.addRow(overallStatusLabel).
                addLeftWeightedRow(currentStatusLabel, timeRemainingLabel).
                addRow(progressBar).
                addRow(statusDetailsLabel).
                addRightAnchoredRow(pauseResumeButton).
                addVerticalFillRow();


        // Inside a dialog the full panel is built; otherwise the imageless variant is built.
        if (isInDialog) {
            panel = layout.buildPanel();
        } else {
            panel = layout.buildImagelessPanel();
        }

        // Registered after every component field is assigned, so even an immediate callback from
        // the task finds them set.
        this.task.addStatusObserver(new MyTaskStatusObserver());
    }

    @Override
    public JComponent getInitialFocus(final JComponent next) {
        return pauseResumeButton;
    }

    @Override
    public String getAccessibleName() {
        return task.getAccessibleName();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void configureHelpButton(final AbstractButton helpButton) {
        helpButton.setVisible(false);
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setVisible(false);
    }

    @Override
    public void configureBackButton(final AbstractButton backButton) {
        backButton.setVisible(false);
    }

    /**
     * Runs the update inline when already on the event thread, otherwise queues it with
     * invokeLater, so status updates from worker threads never write to Swing components directly.
     */
    private static void doOnEDT(final Runnable r) {
        if (SwingUtilities.isEventDispatchThread()) {
            r.run();
        } else {
            SwingUtilities.invokeLater(r);
        }
    }

    /**
     * Holds the command for the next click, starting with pause. Each command swaps in its
     * opposite and relabels the button. The first click pauses and shows RESUME, and the second
     * resumes and shows PAUSE.
     */
    private final class PauseResumeAction extends AbstractAction {
        private Command cmd = new PauseCommand();

        PauseResumeAction() {
        }

        @Override
        public void actionPerformed(final ActionEvent e) {
            cmd.execute();
        }

        private final class PauseCommand implements Command {
            @Override
            public void execute() {
                task.pause();
                factory.setButtonProperties(pauseResumeButton, AllButtonProperties.RESUME);
                cmd = new ResumeCommand();
            }
        }

        private final class ResumeCommand implements Command {
            @Override
            public void execute() {
                task.resume();
                factory.setButtonProperties(pauseResumeButton, AllButtonProperties.PAUSE);
                cmd = new PauseCommand();
            }
        }
    }

    private class MyTaskStatusObserver implements TaskStatusObserver {
        /**
         * Minimum gap, in milliseconds, between two time-remaining label updates.
         */
        private static final long TIME_ESTIMATION_DELAY = 5000;
        private long lastTimeLabelUpdate;

        @Override
        public void updateOverallStatus(final String status) {
            doOnEDT(new Runnable() {
                @Override
                public void run() {
                    overallStatusLabel.setText(status);
                }
            });
        }

        @Override
        public void updateCurrentStatus(final String status) {
            doOnEDT(new Runnable() {
                @Override
                public void run() {
                    currentStatusLabel.setText(status);
                }
            });
        }

        @Override
        public void updateStatusDetails(final String status) {
            doOnEDT(new Runnable() {
                @Override
                public void run() {
                    statusDetailsLabel.setText(status);
                }
            });
        }

        /**
         * The first call only records a timestamp, because 0 means "unset". Later calls update the
         * label only when more than 5000 ms have passed. Example: calls at t=0, 3000 and 5001 ms
         * record at 0, skip at 3000, and update at 5001, which becomes the new reference.
         */
        @Override
        public void updateTimeRemainingInSeconds(final long seconds) {
            final long current = System.currentTimeMillis();

            if (lastTimeLabelUpdate == 0) {
                lastTimeLabelUpdate = current;
            }

            if (current - lastTimeLabelUpdate > TIME_ESTIMATION_DELAY) {
                doOnEDT(new Runnable() {
                    @Override
                    public void run() {
                        timeRemainingLabel.setText(formatTime(seconds));
                    }
                });
                lastTimeLabelUpdate = current;
            }
        }

        @Override
        public void updatePercentComplete(final int percent) {
            // For example, percent 42 formats "status.title1" with 42. The bar moves on the event
            // thread, but ui.setTitle runs on whichever thread reported the progress.
            title = MessageFormat.format(getString("status.title1"), percent);
            doOnEDT(new Runnable() {
                @Override
                public void run() {
                    progressBar.setValue(percent);
                }
            });
            ui.setTitle(title);
        }

        /**
         * Negative values give the placeholder, 0–44 s gives "time.min", and 45–239 s gives
         * "time.less". From 240 s the minutes are (seconds/300 + 1) × 5: 240 s gives 5, 300 s
         * gives 10, and 600 s gives 15.
         */
        private String formatTime(final long seconds) {
            if (seconds < 0) {
                return getString("progress.time");
            }

            if (seconds < 45) {
                return getString("time.min");
            }

            if (seconds < 240) {
                return getString("time.less");
            }

            final MessageFormat mf = new MessageFormat(getString("time.about"));
            final long upToFiveMins = ((seconds / 300) + 1);
            return mf.format(new Object[]{Long.toString(5 * upToFiveMins)});
        }
    }
}
