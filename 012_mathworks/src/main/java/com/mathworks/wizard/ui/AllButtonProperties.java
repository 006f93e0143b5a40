/*
 * Maps each kind of wizard button to three resource keys, for its label, its mnemonic and its
 * accessible name, and resolves them to strings through the ButtonProperties getters. Each
 * constant fixes its keys when it is constructed, while the strings themselves are fetched from
 * the keys on every getter call and never stored.
 */
package com.mathworks.wizard.ui;

import com.mathworks.wizard.resources.WizardResourceKey;

import static com.mathworks.wizard.resources.WizardResourceKeys.*;

public enum AllButtonProperties implements ButtonProperties {

  /**
   * Arguments go in constructor order: label text, mnemonic, then accessible name; swapping two
   * would show the wrong string with no error.
   */
  NEXT(BUTTON_NEXT, BUTTON_NEXT_MNEMONIC, BUTTON_NEXT_ACCESSIBLE),
  BACK(BUTTON_BACK, BUTTON_BACK_MNEMONIC, BUTTON_BACK_ACCESSIBLE),
  HELP(BUTTON_HELP, BUTTON_HELP_MNEMONIC, BUTTON_HELP_ACCESSIBLE),
  CANCEL(BUTTON_CANCEL, BUTTON_CANCEL_MNEMONIC, BUTTON_CANCEL_ACCESSIBLE),
  INSTALL(BUTTON_INSTALL, BUTTON_INSTALL_MNEMONIC, BUTTON_INSTALL_ACCESSIBLE),
  FINISH(BUTTON_FINISH, BUTTON_FINISH_MNEMONIC, BUTTON_FINISH_ACCESSIBLE),
  UNINSTALL(BUTTON_UNINSTALL, BUTTON_UNINSTALL_MNEMONIC, BUTTON_UNINSTALL_ACCESSIBLE),
  ADVANCED(BUTTON_ADVANCED, BUTTON_ADVANCED_MNEMONIC, BUTTON_ADVANCED_ACCESSIBLE),
  PRINT(BUTTON_PRINT, BUTTON_PRINT_MNEMONIC, BUTTON_PRINT_ACCESSIBLE),
  BROWSE(BUTTON_BROWSE, BUTTON_BROWSE_MNEMONIC, BUTTON_BROWSE_ACCESSIBLE),
  RESET(BUTTON_RESET, BUTTON_RESET_MNEMONIC, BUTTON_RESET_ACCESSIBLE),
  PAUSE(BUTTON_PAUSE, BUTTON_PAUSE_MNEMONIC, BUTTON_PAUSE_ACCESSIBLE),
  RESUME(BUTTON_RESUME, BUTTON_RESUME_MNEMONIC, BUTTON_RESUME_ACCESSIBLE),
  SERVICE_SETTINGS(BUTTON_SERVICE_SETTINGS, BUTTON_SERVICE_SETTINGS_MNEMONIC, BUTTON_SERVICE_SETTINGS_ACCESSIBLE),
  LATEST( BUTTON_LATEST, BUTTON_LATEST_MNEMONIC, BUTTON_LATEST_ACCESSIBLE ),
  LOCAL( BUTTON_LOCAL, BUTTON_LOCAL_MNEMONIC, BUTTON_LOCAL_ACCESSIBLE )
  ;

  /**
   * Final and set once per constant, so every button of one kind shares the same three keys.
   */
  private final WizardResourceKey textKey;
  private final WizardResourceKey mnemonicKey;
  private final WizardResourceKey accessibleNameKey;

  AllButtonProperties(final WizardResourceKey textKey, final WizardResourceKey mnemonicKey, final WizardResourceKey accessibleNameKey) {
    this.textKey = textKey;
    this.mnemonicKey = mnemonicKey;
    this.accessibleNameKey = accessibleNameKey;
  }

  @Override
  public String getText() {
    // Resolved on each call rather than cached, so the text is whatever the key's getString yields
    // at that moment.
    return textKey.getString();
  }

  @Override
  public String getMnemonic() {
    return mnemonicKey.getString();
  }

  @Override
  public String getAccessibleName() {
    return accessibleNameKey.getString();
  }
}
