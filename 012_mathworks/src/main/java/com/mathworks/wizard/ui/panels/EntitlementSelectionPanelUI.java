/*
 * Presents entitlements of any type T in a single-selection table beside an alternative
 * activation-key field, with two grouped radio buttons choosing between them. The constructor
 * copies the entitlements model into a Glazed Lists event list shown through the table format,
 * restores the previous row and key, and picks a radio button. configureNextButton hooks the key
 * document, the table selection and the license button to canGoOn. apply writes back which path
 * was taken, the key text and the chosen row.
 */
package com.mathworks.wizard.ui.panels;

import ca.odell.glazedlists.BasicEventList;
import ca.odell.glazedlists.EventList;
import ca.odell.glazedlists.swing.EventTableModel;

import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.components.SwingComponentFactory;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.net.URI;
import java.util.Arrays;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.ListSelectionModel;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;
import javax.swing.text.JTextComponent;

/**
 * Choose one of the licenses in the table, or enter the activation key of another. Next needs a
 * selected row, or a key the validator accepts.
 */
final class EntitlementSelectionPanelUI<T> extends AbstractPanelUI {

    private final JPanel panel;
    private final Model<T> selectedEntitlement;
    private final Model<String> activationKey;
    /**
     * TRUE means the table path and FALSE the key path; apply writes the negation of the key
     * button's state.
     */
    private final Model<Boolean> useEntitlement;
    private final ActivationKeyValidator activationKeyValidator;
    private final EventTableModel<T> tableModel;
    private final JTable table;
    private final AbstractButton selectLicenseButton;
    private final AbstractButton activationKeyButton;
    private final JTextComponent activationKeyField;

    EntitlementSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory, final PanelBuilder builder,
                                final Model<T[]> entitlements, final Model<T> selectedEntitlement,
                                final AccessibleTableFormat<T> tableFormat, final Model<String> activationKey,
                                final Model<Boolean> useEntitlement, final ActivationKeyValidator activationKeyValidator,
                                final URI helpUri) {
        super(bundle, factory, WizardResourceKeys.ENTITLEMENT_SELECTION_TITLE.getString());
        this.selectedEntitlement = selectedEntitlement;
        this.activationKey = activationKey;
        this.useEntitlement = useEntitlement;
        this.activationKeyValidator = activationKeyValidator;

        // A copy taken once; a null array gives an empty table.
        final EventList<T> rows = new BasicEventList<T>();
        if (entitlements.get() != null) {
            rows.addAll(Arrays.asList(entitlements.get()));
        }
        tableModel = new EventTableModel<T>(rows, tableFormat);
        table = new JTable(tableModel);
        table.setName(WizardComponentName.ENTITLEMENTS_TABLE.toString());
        table.getAccessibleContext().setAccessibleName(WizardResourceKeys.ENTITLEMENT_SELECTION_TABLE_ACCESSIBLE.getString());
        // Single selection makes getSelectedRow the whole choice.
        table.setSelectionMode(ListSelectionModel.SINGLE_SELECTION);
        // indexOf compares with equals; a result of -1, from a null or absent previous choice,
        // leaves nothing selected.
        final int selectedRow = rows.indexOf(selectedEntitlement.get());
        if (selectedRow >= 0) {
            table.setRowSelectionInterval(selectedRow, selectedRow);
        }

        final JComponent boldLabel = factory.createLabel(WizardResourceKeys.ENTITLEMENT_SELECTION_BOLD_LABEL.getString(),
                WizardComponentName.ENTITLEMENT_SELECTION_BOLD_LABEL);
        final JComponent subLabel = factory.createLabel(WizardResourceKeys.ENTITLEMENT_SELECTION_SUB_LABEL.getString(),
                WizardComponentName.ENTITLEMENT_SELECTION_SUB_LABEL);
        selectLicenseButton = factory.createRadioButton(WizardResourceKeys.ENTITLEMENT_SELECTION_SELECT_LICENSE_BUTTON.getString(),
                WizardComponentName.ENTITLEMENT_SELECTION_SELECT_LICENSE_BUTTON);
        activationKeyButton = factory.createRadioButton(WizardResourceKeys.ENTITLEMENT_SELECTION_ACTIVATION_KEY_BUTTON.getString(),
                WizardComponentName.ENTITLEMENT_SELECTION_ACTIVATION_KEY_BUTTON);
        activationKeyField = factory.createActivationKeyField(WizardComponentName.ENTITLEMENT_SELECTION_ACTIVATION_KEY_FIELD,
                WizardResourceKeys.ENTITLEMENT_SELECTION_ACTIVATION_KEY_BUTTON.getString());
        // A null stored key shows as an empty field.
        activationKeyField.setText(activationKey.get() == null ? "" : activationKey.get());
        // The description text is formatted with the help URI.
        final JComponent keyDescription = factory.createLabel(
                WizardResourceKeys.ENTITLEMENT_SELECTION_ACTIVATION_KEY_DESCRIPTION.getString(helpUri),
                WizardComponentName.ENTITLEMENT_SELECTION_ACTIVATION_KEY_DESCRIPTION);

        factory.createButtonGroup(selectLicenseButton, activationKeyButton);
        factory.createRelationship(selectLicenseButton, table);
        factory.createRelationship(activationKeyButton, activationKeyField);
        // The key path is chosen when the model says FALSE or the table is empty; TRUE or null
        // with rows picks the table. For example, useEntitlement TRUE with no entitlements still
        // starts on the key button.
        final boolean useKey = Boolean.FALSE.equals(useEntitlement.get()) || rows.isEmpty();
        activationKeyButton.setSelected(useKey);
        selectLicenseButton.setSelected(!useKey);

        panel = builder.addRow(boldLabel)
                .addRow(subLabel)
                .addRow(selectLicenseButton)
                .addVerticalFillRow(factory.createScrollPane(table))
                .addRow(activationKeyButton)
                .addSubRow(activationKeyField)
                .addSubRow(keyDescription)
                .buildPanel();
    }

    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        // Evaluated once now, then again from each of the three listeners below; repeated calls
        // add further listeners.
        nextButton.setEnabled(canGoOn());
        factory.addDocumentObserver(activationKeyField.getDocument(), new WizardObserver() {
            @Override
            public void update() {
                nextButton.setEnabled(canGoOn());
            }
        });
        table.getSelectionModel().addListSelectionListener(new ListSelectionListener() {
            @Override
            public void valueChanged(final ListSelectionEvent event) {
                nextButton.setEnabled(canGoOn());
            }
        });
        // Only the license button is watched. This relies on choosing the key button deselecting
        // this one within the group, which also fires this listener.
        selectLicenseButton.addItemListener(new ItemListener() {
            @Override
            public void itemStateChanged(final ItemEvent event) {
                nextButton.setEnabled(canGoOn());
            }
        });
    }

    /**
     * The key path passes the untrimmed field text to the validator; the table path needs any
     * selected row. For example, with the key button chosen, an invalid key blocks Next even while
     * a row is selected.
     */
    private boolean canGoOn() {
        if (activationKeyButton.isSelected()) {
            return activationKeyValidator.isValidActivationKey(activationKeyField.getText());
        }
        return table.getSelectedRow() >= 0;
    }

    @Override
    public boolean apply() {
        useEntitlement.set(!activationKeyButton.isSelected());
        // The key text is saved even when the table path is chosen.
        activationKey.set(activationKeyField.getText());
        // With no row selected, the earlier selectedEntitlement value is kept rather than cleared.
        if (table.getSelectedRow() >= 0) {
            // No row sorter is set on the table, so the view row index is also the model index.
            selectedEntitlement.set(tableModel.getElementAt(table.getSelectedRow()));
        }
        return true;
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public String getAccessibleName() {
        // The accessible name reuses the bold heading text.
        return WizardResourceKeys.ENTITLEMENT_SELECTION_BOLD_LABEL.getString();
    }
}
