/*
 * Login page that offers three mutually exclusive choices: sign in with email and password, create
 * an account, or enter a file installation key. The constructor seeds the fields and the
 * login-or-key selection from the models. apply stores only the data belonging to the selected
 * choice, together with an OptionSelectedState. The Next button is kept in step by item listeners
 * on the three radio buttons and by document observers on the email, password and key fields.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.net.hyperlink.HyperlinkProvider;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.text.MessageFormat;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.text.JTextComponent;

final class LoginPanelUI extends AbstractPanelUI {

    /**
     * The minimum key length for enabling Next. A 19-character entry keeps Next disabled, and a
     * 20-character entry enables it.
     */
    static final int MIN_FIK_LENGTH = 20;

    private final JPanel panel;
    private final Model<String> uname;
    private final Model<String> pword;
    private final Model<String> fik;
    private final Model<OptionSelectedState> option;
    private final JTextComponent emailField;
    private final JTextComponent passwordField;
    private AbstractButton createAccountButton;
    private AbstractButton loginButton;
    private AbstractButton provideFikButton;
    private JTextComponent fikField;

    LoginPanelUI(ResourceBundle bundle,
                 SwingComponentFactory f,
                 PanelBuilder builder,
                 Model<String> uname,
                 Model<String> pword,
                 Model<Boolean> provideFik,
                 Model<String> fik,
                 Model<OptionSelectedState> option,
                 HyperlinkProvider hyperlinkProvider) {
        super(bundle, f, WizardResourceKeys.LOGIN_TITLE.getString());
        this.uname = uname;
        this.pword = pword;
        this.fik = fik;
        this.option = option;

        JComponent upperText = f.createLabel(WizardResourceKeys.LOGIN_BOLD.getString(), WizardComponentName.LOGIN_UPPER_TEXT);

        loginButton = f.createRadioButton(WizardResourceKeys.LOGIN_CAN.getString(), WizardComponentName.LOGIN_HAS_MW_ACCOUNT);
        // Login is preselected exactly when provideFik is false, and the key option when it is
        // true, so create-account never starts selected.
        loginButton.setSelected(!provideFik.get());
        JComponent emailLabel = f.createNonWrappingLabel(WizardResourceKeys.LOGIN_EMAIL_LABEL.getString(), WizardComponentName.LOGIN_EMAIL_LABEL);
        emailField = f.createTextField(WizardComponentName.LOGIN_EMAIL_TEXTFIELD, WizardResourceKeys.LOGIN_EMAIL_LABEL.getString());
        emailField.setText(uname.get());
        JComponent passwordLabel = f.createNonWrappingLabel(bundle.getString("login.password.label"), WizardComponentName.LOGIN_PASSWORD_LABEL);
        passwordField = f.createPasswordField(WizardComponentName.LOGIN_PASSWORD_FIELD);
        // Links the email and password fields to the login radio button.
        f.createRelationship(loginButton, emailField, passwordField);
        passwordField.setText(pword.get());

        JLabel blankLabel = new JLabel();
        // MessageFormat fills the argument placeholder of the link pattern with the provider's
        // forgot-password link.
        JComponent forgotPasswordLink = f.createLabel(
                MessageFormat.format(bundle.getString("login.forgotpassword.link"), hyperlinkProvider.getForgotPasswordLink()),
                WizardComponentName.LOGIN_FORGOT_PASSWORD);

        createAccountButton = f.createRadioButton(bundle.getString("login.create"), WizardComponentName.LOGIN_CREATE_ACCOUNT);

        provideFikButton = f.createRadioButton(bundle.getString("login.fik"), WizardComponentName.LOGIN_PROVIDE_FIK);
        provideFikButton.setSelected(provideFik.get());
        fikField = f.createFileInstallationKeyField(WizardComponentName.LOGIN_FIK_TEXTFIELD, bundle.getString("login.fik"));
        fikField.setText(this.fik.get());
        JComponent fikFieldBottomLabel = f.createLabel(bundle.getString("login.fik.bottom"), WizardComponentName.LOGIN_FIK_FIELD_BOTTOM);
        f.createRelationship(provideFikButton, fikField);

        // Grouping the three radio buttons makes them mutually exclusive. Both preselections above
        // were made before grouping.
        f.createButtonGroup(loginButton, createAccountButton, provideFikButton);

        panel = builder
                .addRow(upperText)
                .addRow(loginButton)
                .addSubRow(emailLabel, emailField)
                .addSubRow(passwordLabel, passwordField)
                .addSubRow(blankLabel, forgotPasswordLink)
                .addRow(createAccountButton)
                .addRow(provideFikButton)
                .addSubRow(fikField)
                .addSubRow(fikFieldBottomLabel)
                .buildPanel();
    }

    @Override
    public boolean apply() {
        // Only the selected option's fields are stored. For example, a key typed while login is
        // selected is not saved into the key model.
        if (loginButton.isSelected()) {
            uname.set(emailField.getText());
            pword.set(passwordField.getText());
            option.set(OptionSelectedState.LOGIN);
        } else if (provideFikButton.isSelected()) {
            fik.set(fikField.getText());
            option.set(OptionSelectedState.KEY);
        } else {
            option.set(OptionSelectedState.CREATE_ACCOUNT);
        }
        return true;
    }

    @Override
    public JComponent getInitialFocus(JComponent defaultFocus) {
        // Focus always goes to the email field, even when the key option is preselected.
        return emailField;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.LOGIN_BOLD.getString();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // The initial state mirrors the three options: login needs both fields filled,
        // create-account needs nothing, and the key option needs at least MIN_FIK_LENGTH
        // characters.
        nextButton.setEnabled(LoginButtonSelectedAndDataProvided() || createAccountButton.isSelected() || provideFikButtonSelectedAndFikExists());
        createAccountButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent e) {
                // Follows only this button's own selection change. Selecting it enables Next, and
                // deselecting it disables Next.
                nextButton.setEnabled(e.getStateChange() == ItemEvent.SELECTED);
            }
        });
        provideFikButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                nextButton.setEnabled(false);
                // Enables Next only when the key option becomes selected and the key already has
                // MIN_FIK_LENGTH characters.
                nextButton.setEnabled(itemEvent.getStateChange() == ItemEvent.SELECTED && fikExists());
            }
        });
        loginButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(ItemEvent itemEvent) {
                // Enables Next only when login becomes selected and both email and password are
                // non-empty.
                nextButton.setEnabled(itemEvent.getStateChange() == ItemEvent.SELECTED && userNameAndPasswordExists());
            }
        });
        factory.addDocumentObserver(emailField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                // Email and password edits recompute Next from the login rule alone.
                nextButton.setEnabled(LoginButtonSelectedAndDataProvided());
            }
        });
        factory.addDocumentObserver(passwordField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                nextButton.setEnabled(LoginButtonSelectedAndDataProvided());
            }
        });
        factory.addDocumentObserver(fikField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                nextButton.setEnabled(false);
                // Key edits recompute Next from the key rule alone. For example, the 20th
                // character typed enables it.
                nextButton.setEnabled(provideFikButtonSelectedAndFikExists());
            }
        });
    }

    private boolean LoginButtonSelectedAndDataProvided() {
        return loginButton.isSelected() && userNameAndPasswordExists();
    }

    private boolean userNameAndPasswordExists() {
        // The password is measured by its document length, while the email is measured through
        // getText.
        boolean passwordProvided = passwordField.getDocument().getLength() > 0;
        return emailField.getText().length() > 0 && passwordProvided;
    }

    private boolean provideFikButtonSelectedAndFikExists() {
        return provideFikButton.isSelected() && fikExists();
    }

    private boolean fikExists() {
        // Counts raw characters, including any spaces, against MIN_FIK_LENGTH.
        return fikField.getText().length() >= MIN_FIK_LENGTH;
    }
}
