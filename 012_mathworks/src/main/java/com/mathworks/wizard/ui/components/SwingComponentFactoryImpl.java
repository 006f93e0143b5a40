/*
 * Builds the wizard's Swing components and sets each one's name from its ComponentName so it can
 * be looked up later. Whatever varies is delegated to injected helpers: PaintStrategy paints the
 * background panels, ButtonStrategy gives buttons their text and look, FileBrowseStrategy makes
 * the folder browse action, and TextComponentFactory makes text fields and HTML panes. Panels,
 * check boxes and radio buttons are made non-opaque, so a background painted by a parent shows
 * through them. Composite widgets are assembled from the simpler creators in this class, so a
 * change to a simple creator reaches them too. These include the browse field, option panes,
 * progress dialog and product table. The class keeps no state beyond the helpers, each set once by
 * the constructor.
 */
package com.mathworks.wizard.ui.components;

import com.google.inject.Inject;
import com.mathworks.instutil.wizard.HyperlinkHandler;
import com.mathworks.instutil.wizard.TextComponentFactory;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.ButtonProperties;
import com.mathworks.wizard.ui.ComponentName;
import com.mathworks.wizard.ui.MessageType;
import com.mathworks.wizard.ui.OptionType;
import com.mathworks.wizard.ui.Response;
import com.mathworks.wizard.ui.WizardUI;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.Insets;
import java.awt.LayoutManager;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URL;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.Action;
import javax.swing.BorderFactory;
import javax.swing.ButtonGroup;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JProgressBar;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.event.TableModelListener;
import javax.swing.text.Document;
import javax.swing.text.JTextComponent;

final class SwingComponentFactoryImpl implements SwingComponentFactory {

    /**
     * JTextField turns a column count into a preferred width of that many times the width of the
     * letter m in its font, here 30 of them.
     */
    private static final int ACTIVATION_KEY_COLUMNS = 30;

    private final PaintStrategy paintStrategy;
    private final ButtonStrategy buttonStrategy;
    private final FileBrowseStrategy fileBrowseStrategy;
    private final ResourceRetriever resourceRetriever;
    private final TextComponentFactory textComponentFactory;
    /**
     * Given to every HTML pane that createLabel and createPrintableEditorPane make, so link clicks
     * there reach it.
     */
    private final HyperlinkHandler hyperlinkHandler;

    /**
     * Guice supplies each helper; the class itself is package-private, so other packages reach it
     * only through SwingComponentFactory.
     */
    @Inject
    SwingComponentFactoryImpl(final PaintStrategy paintStrategy, final ButtonStrategy buttonStrategy,
                              final FileBrowseStrategy fileBrowseStrategy, final ResourceRetriever resourceRetriever,
                              final TextComponentFactory textComponentFactory, final HyperlinkHandler hyperlinkHandler) {
        this.paintStrategy = paintStrategy;
        this.buttonStrategy = buttonStrategy;
        this.fileBrowseStrategy = fileBrowseStrategy;
        this.resourceRetriever = resourceRetriever;
        this.textComponentFactory = textComponentFactory;
        this.hyperlinkHandler = hyperlinkHandler;
    }

    /**
     * Returns the very object passed in, typed as it was passed, so a creator can name a
     * JTextField or JButton and keep using it in one expression. A null name throws
     * NullPointerException at toString.
     */
    private static <T extends Component> T name(final T component, final ComponentName name) {
        component.setName(name.toString());
        return component;
    }

    @Override
    public void addDocumentObserver(final Document document, final WizardObserver observer) {
        // All three DocumentListener callbacks lead to the same update, so attribute-only changes
        // in styled documents also notify the observer.
        document.addDocumentListener(new DocumentListener() {
            @Override
            public void insertUpdate(final DocumentEvent event) {
                observer.update();
            }

            @Override
            public void removeUpdate(final DocumentEvent event) {
                observer.update();
            }

            @Override
            public void changedUpdate(final DocumentEvent event) {
                observer.update();
            }
        });
    }

    @Override
    public JTextComponent createActivationKeyField(final ComponentName name, final String accessibleName) {
        // The cast holds because createTextField below returns the JTextField from
        // TextComponentFactory; if that method returned another kind of text component, this line
        // would throw ClassCastException.
        final JTextField field = (JTextField) createTextField(name, accessibleName);
        // Wide enough to show a whole key where the row gives the field only its preferred width.
        field.setColumns(ACTIVATION_KEY_COLUMNS);
        return field;
    }

    @Override
    public JTextComponent createFileInstallationKeyField(final ComponentName name, final String accessibleName) {
        // Unlike the activation key field, no column count is set, so its width is whatever the
        // factory's field and the surrounding layout give it.
        return createTextField(name, accessibleName);
    }

    @Override
    public JTextComponent createTextField(final ComponentName name, final String accessibleName) {
        // Only the name and accessible name are set here; the accessible name is what assistive
        // technology reads out for the field.
        final JTextField field = name(textComponentFactory.createTextField(), name);
        field.getAccessibleContext().setAccessibleName(accessibleName);
        return field;
    }

    @Override
    public JTextComponent createPasswordField(final ComponentName name) {
        // Unlike createTextField, no accessible name is set on the password field.
        return name(textComponentFactory.createPasswordField(), name);
    }

    @Override
    public void createAssociation(final AbstractButton button, final InstallOptionModel option) {
        // The button is set from the option before the listener is added, so this first sync does
        // not write back into the option.
        button.setSelected(option.isSelected());
        button.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {
                // Only changes from button to option are handled; nothing here updates the button
                // if the option changes elsewhere. In a button group, selecting another radio
                // button fires DESELECTED on this one, which clears its option.
                option.setSelected(event.getStateChange() == ItemEvent.SELECTED);
            }
        });
    }

    @Override
    public void createRelationship(final AbstractButton button, final Component... dependents) {
        // The dependents take the button's current state now and then follow each change; with no
        // dependents both steps do nothing.
        setEnabled(button.isSelected(), dependents);
        button.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {
                // SELECTED enables every dependent; DESELECTED disables them all.
                setEnabled(event.getStateChange() == ItemEvent.SELECTED, dependents);
            }
        });
    }

    /**
     * A null entry among the components throws NullPointerException when it is reached.
     */
    private static void setEnabled(final boolean enabled, final Component... components) {
        for (final Component component : components) {
            component.setEnabled(enabled);
        }
    }

    @Override
    public void createButtonGroup(final AbstractButton... buttons) {
        // The group is neither returned nor stored, but each button's model keeps a reference to
        // it, which is enough to keep selection exclusive.
        final ButtonGroup group = new ButtonGroup();
        for (final AbstractButton button : buttons) {
            group.add(button);
        }
    }

    @Override
    public JPanel createBackgroundPanel() {
        // The panel stays opaque; super.paintComponent clears it to its background colour first,
        // then the strategy paints over that.
        final JPanel panel = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(final Graphics graphics) {
                super.paintComponent(graphics);
                paintStrategy.paintBackground(graphics, this);
            }
        };
        return panel;
    }

    @Override
    public JPanel createNavigationBackgroundPanel() {
        // Same as createBackgroundPanel, but painted with the navigation bar's background.
        final JPanel panel = new JPanel(new BorderLayout()) {
            @Override
            protected void paintComponent(final Graphics graphics) {
                super.paintComponent(graphics);
                paintStrategy.paintNavigationBackground(graphics, this);
            }
        };
        return panel;
    }

    @Override
    public JPanel createPanel() {
        return createPanel(new BorderLayout());
    }

    @Override
    public JPanel createPanel(final LayoutManager layout) {
        final JPanel panel = new JPanel(layout);
        // Non-opaque so the background painted by a panel from createBackgroundPanel, or any other
        // parent, shows through.
        panel.setOpaque(false);
        return panel;
    }

    @Override
    public JPanel createTitledBorderPanel(final String title, final ComponentName name) {
        // GridBagLayout, so callers must add children with GridBagConstraints; the title is drawn
        // by the border, not by a child component.
        final JPanel panel = name(createPanel(new GridBagLayout()), name);
        panel.setBorder(BorderFactory.createTitledBorder(title));
        return panel;
    }

    @Override
    public JComponent createBrowseableFolderTextField(final JTextComponent textField, final ComponentName buttonName,
                                                      final String startFolder) {
        // The browse dialog's title comes from the resource key folder.browse.title.
        final Action browse = fileBrowseStrategy.createFolderBrowseAction(textField,
                resourceRetriever.getResource("folder.browse.title"), startFolder);
        final JButton browseButton = createButton(AllButtonProperties.BROWSE, browse, buttonName);
        final JPanel panel = createPanel(new GridBagLayout());
        final GridBagConstraints constraints = new GridBagConstraints();
        // The field gets all the row's extra width (weightx 1) and stretches to fill its cell.
        constraints.fill = GridBagConstraints.HORIZONTAL;
        constraints.weightx = 1.0;
        panel.add(textField, constraints);
        // The button keeps its preferred size, takes no extra width, and sits 5 pixels right of
        // the field. gridx is left RELATIVE, so it lands in the next cell of the same row. Reusing
        // one constraints object is fine because GridBagLayout copies the constraints on each add.
        constraints.fill = GridBagConstraints.NONE;
        constraints.weightx = 0.0;
        constraints.insets = new Insets(0, 5, 0, 0);
        panel.add(browseButton, constraints);
        return panel;
    }

    @Override
    public JButton createButton(final ButtonProperties properties, final Action action, final ComponentName name) {
        // The Action sets the button's text, icon and enabled state; the properties are applied
        // after it, so whatever the ButtonStrategy sets overrides the values taken from the
        // Action.
        final JButton button = name(new JButton(action), name);
        setButtonProperties(button, properties);
        return button;
    }

    @Override
    public ButtonFactory createButtonFactory(final ButtonProperties... properties) {
        // Each text is measured on a throwaway JButton, with the current look and feel's font and
        // margins. Icons or other settings the strategy adds are not counted. With no properties
        // given, maxWidth stays 0 and the buttons keep their own widths.
        int width = 0;
        for (final ButtonProperties property : properties) {
            width = Math.max(width, new JButton(property.getText()).getPreferredSize().width);
        }
        final int maxWidth = width;
        return new ButtonFactory() {
            @Override
            public JButton createButton(final ButtonProperties buttonProperties, final Action action,
                                        final ComponentName name) {
                final JButton button = SwingComponentFactoryImpl.this.createButton(buttonProperties, action, name);
                final Dimension size = button.getPreferredSize();
                // The buttons are only ever widened. For example, if the texts measure 60 and 85
                // pixels, a 60-pixel button becomes 85 and a 90-pixel one stays 90. The height is
                // the button's own. Because the preferred size is fixed here, later text changes
                // do not resize the button.
                button.setPreferredSize(new Dimension(Math.max(maxWidth, size.width), size.height));
                return button;
            }
        };
    }

    @Override
    public void setButtonProperties(final AbstractButton button, final ButtonProperties properties) {
        buttonStrategy.setButtonProperties(button, properties);
    }

    @Override
    public AbstractButton createCheckBox(final String text, final ComponentName name) {
        // Non-opaque so it shows the painted background; the radio button below does the same.
        final JCheckBox checkBox = name(new JCheckBox(text), name);
        checkBox.setOpaque(false);
        return checkBox;
    }

    @Override
    public AbstractButton createRadioButton(final String text, final ComponentName name) {
        final JRadioButton radioButton = name(new JRadioButton(text), name);
        radioButton.setOpaque(false);
        return radioButton;
    }

    /**
     * HTML text becomes a pane whose links open in the browser; plain text a wrapping label.
     */
    @Override
    public JComponent createLabel(final String text, final ComponentName name) {
        final JTextComponent label;
        if (isHtml(text)) {
            label = textComponentFactory.createHtmlPane(text, hyperlinkHandler);
            // Non-opaque and borderless so the HTML pane shows its parent's background and sits
            // like a plain label.
            label.setOpaque(false);
            label.setBorder(null);
        } else {
            label = textComponentFactory.createEditableLabel(true);
            label.setText(text);
        }
        // The accessible name is the text with each tag removed by a lazy match, so
        // "<html><b>Done</b></html>" gives "Done"; entities such as &amp; stay as written. The
        // text must not be null: isHtml accepts null, but replaceAll here would throw
        // NullPointerException.
        label.getAccessibleContext().setAccessibleName(text.replaceAll("<.*?>", ""));
        return name(label, name);
    }

    private static boolean isHtml(final String text) {
        // Leading whitespace and letter case are ignored, so "  <HTML>" counts as HTML; null
        // counts as plain text.
        return text != null && text.trim().toLowerCase().startsWith("<html");
    }

    @Override
    public JComponent createNonWrappingLabel(final String text, final ComponentName name) {
        // A plain JLabel with no accessible name set here, unlike createLabel.
        return name(new JLabel(text), name);
    }

    @Override
    public JTextComponent createEditableLabel(final ComponentName name) {
        return name(textComponentFactory.createEditableLabel(true), name);
    }

    @Override
    public JTextComponent createWrappingLabel(final String text, final ComponentName name) {
        final JTextComponent label = createEditableLabel(name);
        label.setText(text);
        return label;
    }

    @Override
    public JTextComponent createNonWrappingEditableLabel(final ComponentName name) {
        return name(textComponentFactory.createEditableLabel(false), name);
    }

    @Override
    public JTextComponent createNonWrappingNonAccessibleEditableLabel(final ComponentName name) {
        final JTextComponent label = createNonWrappingEditableLabel(name);
        // Not focusable, so the label is skipped by Tab traversal.
        label.setFocusable(false);
        return label;
    }

    @Override
    public JComponent createPrintableEditorPane(final String text, final ComponentName name) {
        final JTextComponent pane;
        if (isHtml(text)) {
            pane = textComponentFactory.createHtmlPane(text, hyperlinkHandler);
        } else {
            pane = textComponentFactory.createEditableLabel(true);
            // Unlike createLabel, the plain-text pane is made opaque, and the HTML branch keeps
            // the pane's default opacity and border.
            pane.setOpaque(true);
            pane.setText(text);
        }
        // With the caret at 0, a scroll pane around this pane opens at the top of the text, as in
        // AbstractNextStepsPanelUI.
        pane.setCaretPosition(0);
        return name(pane, name);
    }

    @Override
    public JScrollPane createScrollPane(final JComponent component) {
        return new JScrollPane(component);
    }

    @Override
    public Image createImage(final String path) {
        // Class.getResource resolves the path against this class's package unless it starts with a
        // slash. A missing resource gives null rather than an exception.
        final URL url = getClass().getResource(path);
        // Toolkit.getImage loads the image lazily, so an unreadable image file is not detected
        // here.
        return (url == null) ? null : Toolkit.getDefaultToolkit().getImage(url);
    }

    @Override
    public JComponent createImageComponent(final String path) {
        final URL url = getClass().getResource(path);
        // A missing resource gives an empty JLabel, so layouts still receive a component.
        return (url == null) ? new JLabel() : new JLabel(new ImageIcon(url));
    }

    @Override
    public JOptionPane createOptionPane(final String message, final MessageType messageType,
                                        final OptionType optionType, final ComponentName name) {
        // The given name goes to the message label made by createLabel.
        final JComponent text = createLabel(message, name);
        return createOptionPane((Component) text, messageType, optionType, name);
    }

    /**
     * Each answer gets its own button, which sets the answer as the pane's value.
     */
    @Override
    public JOptionPane createOptionPane(final Component message, final MessageType messageType,
                                        final OptionType optionType, final ComponentName name) {
        // DEFAULT_OPTION matters only until setOptions below replaces the standard buttons with
        // the ones built here.
        final JOptionPane pane = new JOptionPane(message, messageType.getOptionPaneType(), JOptionPane.DEFAULT_OPTION);
        final Response[] responses = optionType.getResponses();
        final JButton[] buttons = new JButton[responses.length];
        for (int i = 0; i < responses.length; i++) {
            final Response response = responses[i];
            // The Response itself serves as the ButtonProperties for the button's text and look,
            // and it also supplies the button's name.
            buttons[i] = createButton(response, new AbstractAction() {
                @Override
                public void actionPerformed(final ActionEvent event) {
                    // Setting the value fires the property change that a dialog from
                    // JOptionPane.createDialog closes on; getValue then returns this Response, not
                    // the button.
                    pane.setValue(response);
                }
            }, response.getComponentName());
        }
        pane.setOptions(buttons);
        // The first button is the initial value, so it takes focus when the pane is shown. An
        // OptionType with no responses makes buttons[0] throw ArrayIndexOutOfBoundsException.
        pane.setInitialValue(buttons[0]);
        return pane;
    }

    @Override
    public <T> TableProvider createProductTable(final ProductModel<T> productModel, final ProductTableFormat<T> format) {
        // A null listener means none is added.
        return createProductTable(productModel, format, null);
    }

    @Override
    public <T> TableProvider createProductTable(final ProductModel<T> productModel, final ProductTableFormat<T> format,
                                                final TableModelListener listener) {
        // Every product table gets the same component name, PRODUCTS_TABLE.
        final ProductTableImpl<T> table = new ProductTableImpl<T>(productModel, format,
                WizardComponentName.PRODUCTS_TABLE.toString());
        // The listener is attached before the table is wrapped; it is never removed here.
        if (listener != null) {
            table.addTableModelListener(listener);
        }
        // Callers lay out the scroll pane, give focus to the table inside it, and read rows
        // through the table's model.
        final JScrollPane scrollPane = createScrollPane(table);
        return new TableProvider() {
            @Override
            public JComponent getComponent() {
                return scrollPane;
            }

            @Override
            public JComponent getFocusableComponent() {
                return table;
            }

            @Override
            public javax.swing.table.TableModel getTableModel() {
                return table.getModel();
            }
        };
    }

    @Override
    public JProgressBar createProgressBar() {
        // The range is 0 to 100 with the default percentage text painted, so setValue(42) shows
        // "42%".
        final JProgressBar progressBar = new JProgressBar(0, 100);
        progressBar.setStringPainted(true);
        return progressBar;
    }

    @Override
    public JDialog createProgressDialog(final JFrame parent, final String title, final String text,
                                        final ComponentName name) {
        // Built with JDialog(Frame, String), so it is modeless and owned by parent; it is not
        // packed or shown here.
        final JDialog dialog = new JDialog(parent, title);
        // BorderLayout with a 10-pixel vertical gap between the text and the bar, inside a
        // 10-pixel empty border.
        final JPanel panel = createPanel(new BorderLayout(0, 10));
        panel.setBorder(BorderFactory.createEmptyBorder(10, 10, 10, 10));
        panel.add(createLabel(text, name), BorderLayout.CENTER);
        final JProgressBar progressBar = new JProgressBar();
        // Indeterminate, so the bar animates without a value; the bar is local and cannot be
        // reached through the returned dialog.
        progressBar.setIndeterminate(true);
        panel.add(progressBar, BorderLayout.SOUTH);
        dialog.setContentPane(panel);
        return dialog;
    }

    @Override
    public ProxyContainer createProxyPanel(final WizardUI ui) {
        // Each call makes a new form, so separate callers never share fields.
        return new ProxyPanel();
    }

    /**
     * Server and port on one row, user and password on the next, under the explanation.
     */
    private final class ProxyPanel implements ProxyContainer {
        /**
         * These initialisers run before the constructor body, which relies on the panel and fields
         * already existing; the inner class uses the outer factory's createPanel and name.
         */
        private final JPanel panel = createPanel(new GridBagLayout());
        /**
         * Column counts set preferred widths: 20 for the server and user fields, 5 for port and
         * password.
         */
        private final JTextField server = name(new JTextField(20), WizardComponentName.PROXY_SERVER_TEXT);
        private final JTextField port = name(new JTextField(5), WizardComponentName.PROXY_PORT_TEXT);
        private final JTextField user = name(new JTextField(20), WizardComponentName.PROXY_USER_TEXT);
        private final JPasswordField password = name(new JPasswordField(5), WizardComponentName.PROXY_PASSWORD_TEXT);

        ProxyPanel() {
            final GridBagConstraints constraints = new GridBagConstraints();
            // WEST and HORIZONTAL apply to every cell. A 2-pixel inset on each side puts 4 pixels
            // between neighbours. The explanation spans all 4 columns of row 0.
            constraints.anchor = GridBagConstraints.WEST;
            constraints.fill = GridBagConstraints.HORIZONTAL;
            constraints.insets = new Insets(2, 2, 2, 2);
            constraints.gridwidth = 4;
            panel.add(createNonWrappingLabel(WizardResourceKeys.PROXY_TOP_LABEL.getString(), WizardComponentName.PROXY_TOP_LABEL), constraints);
            // gridx stays RELATIVE, so each add on a row goes right of the previous one: label,
            // field, label, field.
            constraints.gridwidth = 1;
            constraints.gridy = 1;
            addField(constraints, WizardResourceKeys.PROXY_SERVER_LABEL.getString(), WizardComponentName.PROXY_SERVER_LABEL, server);
            addField(constraints, WizardResourceKeys.PROXY_PORT_LABEL.getString(), WizardComponentName.PROXY_PORT_LABEL, port);
            // The same four columns on the next row put user under server and password under port.
            constraints.gridy = 2;
            addField(constraints, WizardResourceKeys.PROXY_USER_LABEL.getString(), WizardComponentName.PROXY_USER_LABEL, user);
            addField(constraints, WizardResourceKeys.PROXY_PASSWORD_LABEL.getString(), WizardComponentName.PROXY_PASSWORD_LABEL, password);
        }

        private void addField(final GridBagConstraints constraints, final String label, final ComponentName labelName,
                              final JTextField field) {
            // setLabelFor ties the label to its field, so assistive technology names the field by
            // it and a mnemonic on the label would focus the field.
            final JLabel fieldLabel = name(new JLabel(label), labelName);
            fieldLabel.setLabelFor(field);
            panel.add(fieldLabel, constraints);
            panel.add(field, constraints);
        }

        @Override
        public Component getComponent() {
            return panel;
        }

        @Override
        public String getServerData() {
            return server.getText();
        }

        @Override
        public String getPortData() {
            return port.getText();
        }

        @Override
        public String getUserData() {
            return user.getText();
        }

        @Override
        public String getPassword() {
            // JPasswordField hands out a char array; a String is built from it for the
            // ProxyContainer getter.
            return new String(password.getPassword());
        }

        @Override
        public void resetProxyContainer(final String serverText, final String portText, final String userText,
                                        final String passwordText) {
            // All four fields are replaced in one call; a null text leaves a field empty, as
            // JTextComponent.setText treats null like an empty string.
            server.setText(serverText);
            port.setText(portText);
            user.setText(userText);
            password.setText(passwordText);
        }
    }
}
