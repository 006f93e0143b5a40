/*
 * Builds the product-selection wizard page: a caption, a product table, an optional row of
 * "latest"/"local" bulk-selection buttons and a row of disk-space labels. The labels are filled by
 * three background updaters that run whenever the product model notifies the private observer, and
 * again when the next button is configured. configureNextButton ties the next button's enabled
 * state to the model's selection and re-checks it on every table-model change. configureNextButton
 * reads the table provider and the labels, which are only set up in the constructor.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.resources.WizardComponentName;
import com.mathworks.wizard.resources.WizardResourceKeys;
import com.mathworks.wizard.ui.AllButtonProperties;
import com.mathworks.wizard.ui.components.SwingComponentFactory;
import com.mathworks.wizard.ui.components.TableProvider;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.io.IOException;
import java.util.ResourceBundle;

import javax.swing.AbstractAction;
import javax.swing.AbstractButton;
import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;
import javax.swing.text.JTextComponent;

public class ProductSelectionPanelUI<T> extends AbstractPanelUI {
    private final JPanel panel;
    private final JTextComponent spaceAvailableLabel;
    private final JTextComponent spaceRequiredLabel;
    private final JTextComponent downloadSizeLabel;
    private final FileSystem fs;
    private final ExceptionHandler exHandler;

    /**
     * Shared by both bulk-selection actions and by the next-button enablement check, so all of
     * them act on the same model the table shows.
     */
    private ProductModel<T> prodModel;
    private TableProvider productTableProvider;

    ProductSelectionPanelUI(final ResourceBundle bundle, final SwingComponentFactory factory,
                            final PanelBuilder layout, final ProductModel<T> productModel,
                            final ProductTableFormat<T> prodForm, FileSystem fs,
                            final ExceptionHandler exHandler) {
        super(bundle, factory, WizardResourceKeys.PRODUCTSELECTION_TITLE.getString());
        prodModel = productModel;
        this.fs = fs;
        this.exHandler = exHandler;

        final JComponent labelTop =
                factory.createLabel(bundle.getString("product.enum4"),
                        WizardComponentName.PRODUCTSELECTION_LABEL_TOP);

        spaceAvailableLabel = factory.createEditableLabel(WizardComponentName.PRODUCT_SPACE_AVAIL_LABEL);
        spaceRequiredLabel = factory.createEditableLabel(WizardComponentName.PRODUCT_SPACE_REQD_LABEL);
        downloadSizeLabel = factory.createEditableLabel(WizardComponentName.DOWNLOAD_SIZE_LABEL);

        // The observer is registered with the model after the table exists, then called once
        // directly, so the labels are filled at construction rather than staying blank until the
        // first model change.
        final SpaceLabelUpdaterWizardObserver wo = new SpaceLabelUpdaterWizardObserver();

        productTableProvider = factory.createProductTable(productModel, prodForm);
        productModel.addObserver(wo);

        wo.update();

        layout.addRow(labelTop).
                addVerticalFillRow(productTableProvider.getComponent());

        final AbstractButton latestButton =
                factory.createButton(AllButtonProperties.LATEST, new AbstractAction() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        ProductSelectionPanelUI.this.prodModel.selectAllLatest();
                    }
                }, WizardComponentName.LATEST_BUTTON);

        final AbstractButton localButton =
                factory.createButton(AllButtonProperties.LOCAL, new AbstractAction() {
                    @Override
                    public void actionPerformed(final ActionEvent e) {
                        ProductSelectionPanelUI.this.prodModel.selectAllLocal();
                    }
                }, WizardComponentName.LOCAL_BUTTON);

        // The latest button needs more than one version of some product. The local button needs
        // both local and downloadable products to be present.
        latestButton.setVisible(productModel.multipleProductVersionsAvailable());
        localButton.setVisible(productModel.isAnyLocalProductAvailable() && productModel.isAnyDownloadableProductAvailable());

        // The button row is added only when at least one button is visible, so a model with
        // neither case adds no extra row to the page.
        if (latestButton.isVisible() || localButton.isVisible()) {
            final JPanel jp = factory.createPanel();
            jp.add(latestButton, BorderLayout.WEST);
            jp.add(factory.createPanel());
            jp.add(localButton, BorderLayout.EAST);
            layout.addRow(jp);
        }

        final JComponent[] diskInfo;

        // The download-size label is laid out only when something can be downloaded. Otherwise the
        // two space labels share the equal-weighted row alone, although the download updater still
        // writes to the unlaid label.
        if (productModel.isAnyDownloadableProductAvailable()) {
            diskInfo = new JComponent[]{spaceAvailableLabel, spaceRequiredLabel, downloadSizeLabel};
        } else {
            diskInfo = new JComponent[]{spaceAvailableLabel, spaceRequiredLabel};
        }

        layout.addEqualWeightedRow(diskInfo);

        panel = layout.buildPanel();
    }

    /**
     * Returns the proposed component if it is enabled, otherwise the table's focusable part. For
     * example, when nothing is selected the disabled next button cannot take focus, so the table
     * gets it.
     */
    @Override
    public JComponent getInitialFocus(final JComponent next) {
        if (next.isEnabled()) {
            return next;
        }

        return productTableProvider.getFocusableComponent();
    }

    @Override
    public String getAccessibleName() {
        return WizardResourceKeys.PRODUCTSELECTION_ACCESSIBLE.getString();
    }

    @Override
    public JPanel getPanel() {
        return panel;
    }

    /**
     * Each call adds another table listener. After two calls, every table change sets the button's
     * enabled state twice, to the same value.
     */
    @Override
    public void configureNextButton(final AbstractButton nextButton) {
        nextButton.setEnabled(prodModel.anySelected());

        productTableProvider.getTableModel().addTableModelListener(new TableModelListener() {
            @Override
            public void tableChanged(final TableModelEvent e) {
                nextButton.setEnabled(prodModel.anySelected());
            }
        });

        // Refreshes all three labels when the page's buttons are configured, picking up any change
        // since construction.
        updateSpaceLabels();
    }

    /**
     * An IOException from the file system is logged and reported as 0 MB, so the label shows zero
     * instead of the update failing.
     */
    private class SpaceAvailableUpdater extends AbstractSpaceLabelUpdater {
        SpaceAvailableUpdater() {
            super(spaceAvailableLabel, WizardResourceKeys.PRODUCT_SPACEAVAIL_LABEL);
        }

        @Override
        protected Long doInBackground() throws Exception {
            try {
                return fs.getMegabytesAvailable();
            } catch (IOException e) {
                exHandler.logException(e);
            }
            return 0l;
        }
    }

    private class SpaceRequiredUpdater extends AbstractSpaceLabelUpdater {
        SpaceRequiredUpdater() {
            super(spaceRequiredLabel, WizardResourceKeys.PRODUCT_SPACEREQD_LABEL);
        }

        /**
         * Unlike the available-space updater, this method does not catch exceptions from the file
         * system.
         */
        @Override
        protected Long doInBackground() throws Exception {
            return fs.getMegabytesRequired();
        }
    }

    private class DownloadSizeUpdater extends AbstractSpaceLabelUpdater {
        DownloadSizeUpdater() {
            super(downloadSizeLabel, WizardResourceKeys.DOWNLOAD_SIZE_LABEL);
        }

        @Override
        protected Long doInBackground() throws Exception {
            return fs.getMegabytesToDownload();
        }
    }

    /**
     * Starts three independent updaters, each writing only its own label, so their order of
     * completion does not matter. A new instance is created per call rather than reusing one.
     */
    private void updateSpaceLabels() {
        new SpaceAvailableUpdater().execute();
        new SpaceRequiredUpdater().execute();
        new DownloadSizeUpdater().execute();
    }

    private class SpaceLabelUpdaterWizardObserver implements WizardObserver {
        @Override
        public void update() {
            updateSpaceLabels();
        }
    }
}
