/*
 * Contract the wizard uses for all user interaction: error, warning, info and plain messages,
 * yes/no and multi-option questions, a progress display with a cancel command, panel navigation,
 * and window title and disposal.
 */
package com.mathworks.wizard.ui;

import com.mathworks.wizard.command.Command;

import java.awt.Component;

import javax.swing.JButton;
import javax.swing.JPanel;

public interface WizardUI {

  void showErrorMessage(String title, String message);

  boolean getResponseToYesNoQuestion(String title, String message, MessageType messageType);

  /**
   * The OptionType also carries a default response, which the automated implementation returns
   * instead of asking.
   */
  Response getResponseToQuestion(String title, String message, MessageType messageType, OptionType optionType);

  void setTitle(String title);

  boolean showWarningMessage(String title, String message);

  void closeAndDispose();

  void showProgress(String title, String message, Command cancelCommand);

  void hideProgress();

  void showInfoMessage(String message, Component parent);

  boolean showPlainMessage(String message, Component parent);

  void showPanel(JPanel panel, String backTo, JPanel previousStep, JButton testButton, Command testCommand, String nextTo, String cancelTo);

  boolean showMessageWithoutHidingProgressDialog(final String message, final Component parent);

}
