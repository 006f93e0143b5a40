package com.mathworks.instutil.wizard;

import javax.swing.JEditorPane;
import javax.swing.JPasswordField;
import javax.swing.JTextField;
import javax.swing.text.JTextComponent;

/**
 * Text components with the wizard's behaviour (see {@link TextComponentConfigurator}).
 */
public interface TextComponentFactory {

    JTextField createTextField();

    JPasswordField createPasswordField();

    /**
     * Read-only text that looks like a label but can be selected and copied.
     */
    JTextComponent createEditableLabel(boolean wrapping);

    /**
     * A read-only pane showing HTML, whose links open in the web browser.
     */
    JEditorPane createHtmlPane(String html, HyperlinkHandler hyperlinkHandler);
}
