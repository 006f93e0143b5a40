/*
 * Selection model over the installer's available products, where several versions of one product
 * share a product number. Changes go through setSelected or the bulk selectors. These set the flag
 * on the AvailableProduct objects themselves and then call update on each registered
 * WizardObserver. "Latest" means the first product listed for each product number, in the
 * installer's order, and "local" means a download size of zero.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.SoftwareManager;
import com.mathworks.wizard.WizardObserver;
import com.mathworks.wizard.model.ProductModel;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

final class AvailableProductModel implements ProductModel<AvailableProduct> {

    private final SoftwareManager install;
    private final Collection<WizardObserver> observers = new ArrayList<WizardObserver>();

    AvailableProductModel(final SoftwareManager install) {
        this.install = install;
    }

    @Override
    public Collection<AvailableProduct> getAvailable() {
        // Arrays.asList gives a fixed-size view, so adding or removing through the returned
        // collection throws.
        return Arrays.asList(install.getAvailableProducts());
    }

    /**
     * If every latest version is already selected, this clears all selections; otherwise it
     * selects exactly the latest versions. Observers are notified once.
     */
    public void toggleSelectAll() {
        if (allLatestSelected()) {
            unselectAll();
        } else {
            setAllLatestSelected();
        }
        notifyObservers();
    }

    @Override
    public void toggleSelect(final AvailableProduct product) {
        // Observers are updated twice: once inside setSelected and once here.
        setSelected(product, !product.isSelected());
        notifyObservers();
    }

    @Override
    public boolean isAnyControllingProductSelected() {
        return install.isAnyControllingProductSelected();
    }

    @Override
    public boolean isAnyDownloadableProductAvailable() {
        for (final AvailableProduct product : install.getAvailableProducts()) {
            if (product.getDownloadSize() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void setSelected(final AvailableProduct product, final boolean isSelected) {
        if (!isSelected) {
            product.setSelected(false);
        } else { // only one product per product number can be selected at one time
            for (final AvailableProduct p : install.getAvailableProducts()) {
                // Selecting a product deselects every other version with the same number. With A1
                // and A2 sharing number 7, selecting A2 sets A1 to false and A2 to true.
                // Deselecting touches only the given product.
                if (p.getProductNumber() == product.getProductNumber()) {
                    p.setSelected(p.equals(product));
                }
            }
        }
        notifyObservers();
    }

    public void selectAllLatest() {
        setAllLatestSelected();
        notifyObservers();
    }

    /**
     * Clears all selections, then, for each product number that has local versions, selects the
     * first local one listed. That need not be the latest version overall.
     */
    public void selectAllLocal() {
        unselectAll();
        for (final AvailableProduct product : getLatestLocalAvailableProducts()) {
            product.setSelected(true);
        }
        notifyObservers();
    }

    private AvailableProduct[] getLatestLocalAvailableProducts() {
        return getLatestProducts(getLocalAvailableProducts());
    }

    private void notifyObservers() {
        for (final WizardObserver observer : observers) {
            observer.update();
        }
    }

    public void addObserver(final WizardObserver observer) {
        observers.add(observer);
    }

    /**
     * True when some product number appears more than once, because the latest list keeps one
     * entry per number; five products over four numbers gives 4 != 5.
     */
    public boolean multipleProductVersionsAvailable() {
        return getLatestAvailableProducts().length != getAvailable().size();
    }

    public boolean isAnyLocalProductAvailable() {
        return getLocalAvailableProducts().length > 0;
    }

    private AvailableProduct[] getLocalAvailableProducts() {
        final Collection<AvailableProduct> locals = new ArrayList<AvailableProduct>();
        for (final AvailableProduct product : install.getAvailableProducts()) {
            if (product.getDownloadSize() == 0) {
                locals.add(product);
            }
        }
        return locals.toArray(new AvailableProduct[locals.size()]);
    }

    public boolean anySelected() {
        for (final AvailableProduct product : install.getAvailableProducts()) {
            if (product.isSelected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true when no products are available, since the loop has nothing to reject.
     */
    public boolean allLatestSelected() {
        final AvailableProduct[] latestAvailableProducts = getLatestAvailableProducts();
        for (final AvailableProduct product : latestAvailableProducts) {
            if (!product.isSelected()) {
                return false;
            }
        }
        return true;
    }

    private void setAllLatestSelected() {
        unselectAll();
        for (final AvailableProduct product : getLatestAvailableProducts()) {
            product.setSelected(true);
        }
    }

    private AvailableProduct[] getLatestAvailableProducts() {
        return getLatestProducts(install.getAvailableProducts());
    }

    /**
     * LinkedHashMap keeps the first product for each number, with numbers in first-seen order, so
     * [A(7), B(3), C(7)] gives [A, B].
     */
    private static AvailableProduct[] getLatestProducts(final AvailableProduct[] availableProducts) {
        final Map<Integer, AvailableProduct> products = new LinkedHashMap<Integer, AvailableProduct>();
        for (final AvailableProduct product : availableProducts) {
            if (!products.containsKey(product.getProductNumber())) {
                products.put(product.getProductNumber(), product);
            }
        }
        return products.values().toArray(new AvailableProduct[products.size()]);
    }

    private void unselectAll() {
        for (final AvailableProduct product : install.getAvailableProducts()) {
            product.setSelected(false);
        }
    }
}
