/*
 * Decorator used in automated deployment that answers questions without user input while passing
 * most display calls to the wrapped WizardUI. Non-error questions are logged and answered with the
 * option type's default response, and warnings are logged and reported as accepted. Errors,
 * progress, panels, titles and the other messages still go to the wrapped UI.
 */
package com.mathworks.wizard.ui;

import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.command.Command;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

import static com.mathworks.wizard.ui.OptionType.YES_NO;

final class WizardUIAutomated implements WizardUI {

  /**
   * The base UI being wrapped; it receives every call this class does not answer itself.
   */
  private final WizardUI wizardUI;
  private final AppLogger appLogger;

  WizardUIAutomated(final WizardUI wizardUI, final AppLogger appLogger) {
    this.wizardUI = wizardUI;
    this.appLogger = appLogger;
  }

  @Override
  public void showErrorMessage(final String title, final String message) {
    wizardUI.showErrorMessage(title, message);
  }

  @Override
  public boolean getResponseToYesNoQuestion(final String title, final String message, final MessageType errorType) {
    // Goes through getResponseToQuestion with YES_NO, so a non-error yes/no question returns true
    // only when YES_NO's default response is YES.
    return getResponseToQuestion(title, message, errorType, YES_NO).equals(Response.YES);
  }

  @Override
  public Response getResponseToQuestion(final String title, final String message, final MessageType errorType, final OptionType optionType) {
    // Only ERROR questions reach the wrapped UI and can still wait for an answer; any other
    // message type, including null, is logged and answered without asking.
    if (MessageType.ERROR.equals(errorType)) {
      return wizardUI.getResponseToQuestion(title, message, errorType, optionType);
    }
    appLogger.logMsg(message);
    return optionType.getDefaultResponse();
  }

  @Override
  public void setTitle(final String title) {
    wizardUI.setTitle(title);
  }

  @Override
  public boolean showWarningMessage(final String title, final String message) {
    // The warning is never displayed; the method always returns true, as if the user accepted it.
    appLogger.logMsg("Warning: " + message);
    return true;
  }

  @Override
  public void closeAndDispose() {
    wizardUI.closeAndDispose();
  }

  @Override
  public void showProgress(final String title, final String message, final Command cancelCommand) {
    wizardUI.showProgress(title, message, cancelCommand);
  }

  @Override
  public void hideProgress() {
    wizardUI.hideProgress();
  }

  @Override
  public void showInfoMessage(final String message, final Component parent) {
    wizardUI.showInfoMessage(message, parent);
  }

  @Override
  public boolean showPlainMessage(final String message, final Component parent) {
    return wizardUI.showPlainMessage(message, parent);
  }

  @Override
  public void showPanel(final JPanel panel, final String backTo, final JPanel previousStep, final JButton testButton, final Command testCommand, final String nextTo, final String cancelTo) {
    wizardUI.showPanel(panel, backTo, previousStep, testButton, testCommand, nextTo, cancelTo);
  }

  @Override
  public boolean showMessageWithoutHidingProgressDialog(final String message, final Component parent) {
    return wizardUI.showMessageWithoutHidingProgressDialog(message, parent);
  }

}
