/*
 * Implements the wizard's user interface for silent runs: nothing is displayed. Errors, warnings,
 * questions and progress messages go to the logger. Questions are answered automatically, and
 * display calls that return a flag report true. Title changes, panels, info messages and disposal
 * are ignored.
 */
package com.mathworks.wizard.ui.silent;

import com.google.inject.Inject;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.command.Command;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;
import com.mathworks.wizard.ui.Response;
import com.mathworks.wizard.ui.WizardUI;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

final class SilentWizardUI implements WizardUI {
    private final AppLogger appLogger;

    @Inject
    SilentWizardUI(final AppLogger appLogger) {
        this.appLogger = appLogger;
    }

    @Override
    public void showErrorMessage(final String title, final String message) {
        appLogger.logMsg("Error: " + message);
    }

    @Override
    public boolean getResponseToYesNoQuestion(final String title, final String message, final MessageType messageType) {
        // True only for YES; an ERROR-type question yields CANCEL and so false.
        return getResponseToQuestion(title, message, messageType, OptionType.YES_NO).equals(Response.YES);
    }

    @Override
    public Response getResponseToQuestion(final String title, final String message, final MessageType messageType, final OptionType optionType) {
        appLogger.logMsg(message);
        // Only the message is logged. An ERROR question always gets CANCEL; otherwise, for example
        // a WARNING with YES_NO, the answer is that option type's default.
        return MessageType.ERROR.equals(messageType) ? Response.CANCEL : optionType.getDefaultResponse();
    }

    @Override
    public void setTitle(final String title) {
        //NO-OP
    }

    @Override
    public boolean showWarningMessage(final String title, final String message) {
        appLogger.logMsg("Warning: " + message);
        // Returns true after logging, without waiting for any reply.
        return true;
    }

    @Override
    public void showInfoMessage(final String title, final Component message) {
        //ignore
    }

    @Override
    public boolean showPlainMessage(final String title, final Component message) {
        // The component is never shown; true is returned regardless.
        return true;
    }

    /**
     * Panels are never displayed, and runOnWindowClose is never invoked here.
     */
    @Override
    public void showPanel(
        final JPanel content,
        final String title,
        final JPanel buttons,
        final JButton defaultButton,
        final Command runOnWindowClose,
        final String stepName,
        final String helpPageUrl)
    {

    }

    @Override
    public boolean showMessageWithoutHidingProgressDialog(final String title, final Component content) {
        // Nothing is displayed; true is returned regardless.
        return true;
    }

    @Override
    public void closeAndDispose() {
        //ignore
    }

    @Override
    public void showProgress(final String title, final String message, final Command runOnCancel) {
        // The title is dropped and runOnCancel is never invoked, since nothing here can cancel.
        appLogger.logMsg(message);
    }

    @Override
    public void hideProgress() {
        //ignore
    }
}
