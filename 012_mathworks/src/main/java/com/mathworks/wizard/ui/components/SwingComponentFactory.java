/*
 * Declares the single place the wizard's screens get their Swing pieces from: text fields, labels,
 * buttons, panels, option panes, product tables, progress widgets and the proxy form. Many
 * creators take a ComponentName, and the implementation here passes it to setName on the component
 * it names. A few methods do not create anything. Instead they wire existing components together,
 * such as keeping a button and an install option in step, or enabling dependents from a button.
 */
package com.mathworks.wizard.ui.components;

import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;
import com.mathworks.wizard.ui.WizardUI;

import java.awt.Component;
import java.awt.Image;
import java.awt.LayoutManager;

import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.event.TableModelListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

/**
 * Makes every Swing component of the wizard, so they share its look, names and behaviour.
 */
public interface SwingComponentFactory {

    /**
     * The implementation calls the observer's parameterless update on every insert, removal or
     * attribute change, so the observer must read whatever state it needs itself.
     */
    void addDocumentObserver(Document document, WizardObserver observer);

    JTextComponent createActivationKeyField(ComponentName name, String accessibleName);

    /**
     * Keeps the button's selection and the option's in step, starting from the option.
     */
    void createAssociation(AbstractButton button, InstallOptionModel option);

    JPanel createBackgroundPanel();

    /**
     * Returns a panel holding the given field, stretched across, with a browse button to its right
     * named buttonName; startFolder is handed to the browse action.
     */
    JComponent createBrowseableFolderTextField(JTextComponent textField, ComponentName buttonName, String startFolder);

    JButton createButton(ButtonProperties properties, Action action, ComponentName name);

    /**
     * The buttons it makes are all as wide as the widest of the given texts.
     */
    ButtonFactory createButtonFactory(ButtonProperties... properties);

    /**
     * The buttons passed together become mutually exclusive; the group object itself is not handed
     * back.
     */
    void createButtonGroup(AbstractButton... buttons);

    AbstractButton createCheckBox(String text, ComponentName name);

    JTextComponent createEditableLabel(ComponentName name);

    JTextComponent createWrappingLabel(String text, ComponentName name);

    JTextComponent createFileInstallationKeyField(ComponentName name, String accessibleName);

    Image createImage(String path);

    JComponent createImageComponent(String path);

    JComponent createLabel(String text, ComponentName name);

    JPanel createNavigationBackgroundPanel();

    JTextComponent createNonWrappingEditableLabel(ComponentName name);

    JComponent createNonWrappingLabel(String text, ComponentName name);

    /**
     * Same as createNonWrappingEditableLabel, but the label takes no keyboard focus.
     */
    JTextComponent createNonWrappingNonAccessibleEditableLabel(ComponentName name);

    /**
     * The string form wraps the message in a label from createLabel, so HTML messages keep working
     * links, and then builds the pane as the Component form does.
     */
    JOptionPane createOptionPane(String message, MessageType messageType, OptionType optionType, ComponentName name);

    JOptionPane createOptionPane(Component message, MessageType messageType, OptionType optionType, ComponentName name);

    JPanel createPanel();

    JPanel createPanel(LayoutManager layout);

    JTextComponent createPasswordField(ComponentName name);

    JComponent createPrintableEditorPane(String text, ComponentName name);

    <T> TableProvider createProductTable(ProductModel<T> productModel, ProductTableFormat<T> format);

    <T> TableProvider createProductTable(ProductModel<T> productModel, ProductTableFormat<T> format, TableModelListener listener);

    JProgressBar createProgressBar();

    /**
     * The implementation puts the text above an animated indeterminate bar and returns the dialog
     * without sizing or showing it.
     */
    JDialog createProgressDialog(JFrame parent, String title, String text, ComponentName name);

    /**
     * Each call returns a new proxy form, whose getters read the fields' current text.
     */
    ProxyContainer createProxyPanel(WizardUI ui);

    AbstractButton createRadioButton(String text, ComponentName name);

    /**
     * The dependents are enabled only while the button is selected.
     */
    void createRelationship(AbstractButton button, Component... dependents);

    JScrollPane createScrollPane(JComponent component);

    JTextComponent createTextField(ComponentName name, String accessibleName);

    JPanel createTitledBorderPanel(String title, ComponentName name);

    void setButtonProperties(AbstractButton button, ButtonProperties properties);
}
