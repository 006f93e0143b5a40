/*
 * Applies the wizard's look-and-feel overrides to the Swing defaults through a UIDefaultsTable,
 * and reverts them through that same table. initialize first asks the graphics environment to
 * prefer proportional fonts. It then reads the current option pane font, resizes it through the
 * FontProvider and writes that single FontUIResource to every listed component font key. It also
 * sets a titled border colour, a table focus border and a localized file chooser cancel label.
 * undo hands the whole revert to the table.
 */
package com.mathworks.wizard.ui.laf;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.ResourceBundle;

import javax.swing.plaf.BorderUIResource;
import javax.swing.plaf.FontUIResource;

final class DefaultUIProperties implements UIProperties {
    private final UIDefaultsTable table;
    private final ResourceBundle bundle;
    private FontProvider fontProvider;

    DefaultUIProperties(UIDefaultsTable table, ResourceBundle bundle, FontProvider fontProvider) {
        this.table = table;
        this.bundle = bundle;
        this.fontProvider = fontProvider;
    }

    public void initialize() {
        configureCJKFonts();
        // This must be read before the OptionPane.font key is overwritten below, so the base font
        // is the look and feel's own value and not one already resized.
        Font defaultFont = (Font)table.getProperty("OptionPane.font");
        // Wrapping the font in FontUIResource marks it as a look-and-feel default rather than a
        // font set on a component.
        FontUIResource defaultFontUIR = new FontUIResource(fontProvider.getFont(defaultFont));
        table.setProperty("EditorPane.font", defaultFontUIR);
        table.setProperty("OptionPane.font", defaultFontUIR);
        table.setProperty("OptionPane.messageFont", defaultFontUIR);
        table.setProperty("OptionPane.buttonFont", defaultFontUIR);
        table.setProperty("Panel.font", defaultFontUIR);
        table.setProperty("RadioButton.font", defaultFontUIR);
        table.setProperty("CheckBox.font", defaultFontUIR);
        table.setProperty("TextField.font", defaultFontUIR);
        table.setProperty("TableHeader.font", defaultFontUIR);
        table.setProperty("Table.font", defaultFontUIR);
        table.setProperty("ScrollPane.font", defaultFontUIR);
        table.setProperty("Label.font", defaultFontUIR);
        table.setProperty("TextArea.font", defaultFontUIR);
        table.setProperty("Button.font", defaultFontUIR);
        table.setProperty("TitledBorder.font", defaultFontUIR);
        table.setProperty("PasswordField.font", defaultFontUIR);
        table.setProperty("ComboBox.font", defaultFontUIR);
        table.setProperty("Menu.font", defaultFontUIR);
        table.setProperty("List.font", defaultFontUIR);
        table.setProperty("MenuItem.font", defaultFontUIR);
        table.setProperty("TitledBorder.titleColor", Color.BLACK);
        // This draws the focus border in whatever colour the look and feel holds for
        // Table.selectionBackground.
        table.setProperty("Table.focusCellHighlightBorder",
                new BorderUIResource.LineBorderUIResource((Color)table.getProperty("Table.selectionBackground")));
        // ResourceBundle.getString throws MissingResourceException if button.cancel is absent,
        // which stops initialize at this last step after every earlier key has been set.
        table.setProperty("FileChooser.cancelButtonText", bundle.getString("button.cancel"));
    }

    public void undo() {
        table.undo();
    }

    /**
     * Runs first in initialize, so logical fonts resolved after it follow the proportional-font
     * preference.
     */
    private static void configureCJKFonts() {
        final GraphicsEnvironment graphicsEnv = GraphicsEnvironment.getLocalGraphicsEnvironment();
        graphicsEnv.preferProportionalFonts();
    }

}
