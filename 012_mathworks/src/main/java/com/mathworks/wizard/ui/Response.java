/*
 * Each constant pairs three resource keys, for button text, mnemonic and accessible name, with the
 * component name its button gets. The getters resolve the keys on every call, so the strings are
 * whatever the keys return at that moment.
 */
package com.mathworks.wizard.ui;

import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKey;

import static com.mathworks.wizard.resources.WizardResourceKeys.*;

/**
 * An answer to a question. Option panes show one button per answer and take the answer as their
 * value.
 */
public enum Response implements ButtonProperties {
    YES(BUTTON_YES, BUTTON_YES_MNEMONIC, BUTTON_YES_ACCESSIBLE, WizardComponentName.YES_BUTTON),
    NO(BUTTON_NO, BUTTON_NO_MNEMONIC, BUTTON_NO_ACCESSIBLE, WizardComponentName.NO_BUTTON),
    OK(BUTTON_OK, BUTTON_OK_MNEMONIC, BUTTON_OK_ACCESSIBLE, WizardComponentName.OK_BUTTON),
    /**
     * CANCEL's component name is the option pane's cancel button, as named in WizardComponentName.
     */
    CANCEL(BUTTON_CANCEL, BUTTON_CANCEL_MNEMONIC, BUTTON_CANCEL_ACCESSIBLE, WizardComponentName.OPTION_PANE_CANCEL_BUTTON),
    YES_TO_ALL(BUTTON_YESTOALL, BUTTON_YESTOALL_MNEMONIC, BUTTON_YESTOALL_ACCESSIBLE, WizardComponentName.YES_TO_ALL_BUTTON),
    NO_TO_ALL(BUTTON_NOTOALL, BUTTON_NOTOALL_MNEMONIC, BUTTON_NOTOALL_ACCESSIBLE, WizardComponentName.NO_TO_ALL_BUTTON);

    private final WizardResourceKey textKey;
    private final WizardResourceKey mnemonicKey;
    private final WizardResourceKey accessibleNameKey;
    /**
     * Kept apart from ButtonProperties, which covers only text, mnemonic and accessible name.
     */
    private final ComponentName componentName;

    Response(final WizardResourceKey textKey, final WizardResourceKey mnemonicKey,
             final WizardResourceKey accessibleNameKey, final ComponentName componentName) {
        this.textKey = textKey;
        this.mnemonicKey = mnemonicKey;
        this.accessibleNameKey = accessibleNameKey;
        this.componentName = componentName;
    }

    @Override
    public String getText() {
        return textKey.getString();
    }

    @Override
    public String getMnemonic() {
        // Returns the whole resource string; DefaultButtonStrategy keeps only its first character,
        // upper-cased, and MacButtonStrategy ignores it.
        return mnemonicKey.getString();
    }

    @Override
    public String getAccessibleName() {
        return accessibleNameKey.getString();
    }

    public ComponentName getComponentName() {
        return componentName;
    }
}
