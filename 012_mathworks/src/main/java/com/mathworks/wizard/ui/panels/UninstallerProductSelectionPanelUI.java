/*
 * Builds the uninstall product-selection page: a caption with the source path, a product table
 * that can be hidden, and one preference checkbox for each InstallOptionModel passed in. The
 * checkboxes are enabled only while a controlling product is selected, and a table listener keeps
 * that enablement and the option models in step with the table. The next button is relabelled as
 * the uninstall button and enabled only while any product is selected. Back and help are hidden.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.components.TableProvider;

import java.text.MessageFormat;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

public final class UninstallerProductSelectionPanelUI<T> extends AbstractPanelUI {

    private JPanel panel;
    private ProductModel<T> prodModel;
    private TableProvider productTableProvider;

    public UninstallerProductSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                              final PanelBuilder builder, final ProductModel<T> productModel,
                                              final ProductTableFormat<T> prodForm,
                                              final SourcePathProvider sourcePathProvider,
                                              final InstallOptionModel... prefOptionModels) {
        // Delegates with a model holding true, so this form always shows the product table.
        this(bundle, factory, builder, productModel, prodForm, sourcePathProvider, new ModelImpl<Boolean>(true), prefOptionModels);
    }

    public UninstallerProductSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                                              final PanelBuilder builder, final ProductModel<T> productModel,
                                              final ProductTableFormat<T> prodForm,
                                              final SourcePathProvider sourcePathProvider,
                                              final Model<Boolean> showProductTable,
                                              final InstallOptionModel... prefOptionModels) {
        super(bundle, factory, WizardResourceKeys.UNINSTALL_PRODUCTSELECTION_TITLE.getString());

        prodModel = productModel;
        final JComponent labelTop = factory.createLabel(MessageFormat.format(
                WizardResourceKeys.UNINSTALL_TEXT.getString(), sourcePathProvider.getSourcePath()),
                WizardComponentName.UNINSTALL_LABEL);

        // LinkedHashMap keeps the checkboxes in the order of prefOptionModels, which is also the
        // order of their rows on the page.
        final Map<AbstractButton, InstallOptionModel> checkBoxToOptionMap =
                new LinkedHashMap<AbstractButton, InstallOptionModel>();
        for (final InstallOptionModel currentPrefModel : prefOptionModels) {
            final AbstractButton checkBox = factory.createCheckBox(
                    WizardResourceKeys.UNINSTALL_MATLAB_PREFS.getString(),
                    WizardComponentName.UNINSTALL_MATLAB_PREFS_CHECKBOX);
            factory.createAssociation(checkBox, currentPrefModel);
            // Initial enablement matches the selection the model already has, before any table
            // change fires.
            checkBox.setEnabled(productModel.isAnyControllingProductSelected());
            checkBoxToOptionMap.put(checkBox, currentPrefModel);
        }

        // On every table change, the checkboxes are enabled or disabled together. While enabled,
        // each option model copies its checkbox's state. While disabled, each model is forced to
        // false, but the checkbox itself is not unticked. So a ticked box whose controlling
        // product is deselected and then reselected sets its model back to true.
        productTableProvider = factory.createProductTable(productModel, prodForm, new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                final boolean enabled = productModel.isAnyControllingProductSelected();
                for (final AbstractButton currentCheckBox : checkBoxToOptionMap.keySet()) {
                    currentCheckBox.setEnabled(enabled);
                    if (enabled) {
                        checkBoxToOptionMap.get(currentCheckBox).setSelected(currentCheckBox.isSelected());
                    } else {
                        checkBoxToOptionMap.get(currentCheckBox).setSelected(false);
                    }
                }
            }
        });

        // Hiding only changes visibility; the table is still added to the layout and still drives
        // the listeners.
        productTableProvider.getComponent().setVisible(showProductTable.get());
        builder.addRow(labelTop).
                addVerticalFillRow(productTableProvider.getComponent());

        // Checkbox rows go below the table, one per option model; with no option models, no rows
        // are added.
        for (final AbstractButton checkBox : checkBoxToOptionMap.keySet()) {
            builder.addRow(checkBox);
        }

        panel = builder.buildPanel();
    }

    /**
     * Always gives focus to the proposed component.
     */
    @Override
    public JComponent getInitialFocus(JComponent next) {
        return next;
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.UNINSTALL_PRODUCTSELECTION_TITLE_ACCESSIBLE.getString();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    @Override
    public void configureBackButton(AbstractButton backButton) {
        backButton.setEnabled(false);
        backButton.setVisible(false);
    }

    /**
     * As with the other product page, each call adds another listener that re-applies the same
     * enabled state on every table change.
     */
    @Override
    public void configureNextButton(final AbstractButton uninstallButton) {
        factory.setButtonProperties(uninstallButton, AllButtonProperties.UNINSTALL);
        uninstallButton.setEnabled(prodModel.anySelected());

        productTableProvider.getTableModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                uninstallButton.setEnabled(prodModel.anySelected());
            }
        });
    }

    @Override
    public void configureHelpButton(AbstractButton button) {
        button.setVisible(false);
    }
}
