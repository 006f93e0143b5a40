/*
 * Declares selection operations over a generic product type T: queries of what is available and
 * selected, single and bulk selection changes, and WizardObserver registration. Only signatures
 * are given here; the behaviour lies in implementations.
 */
package com.mathworks.wizard.model;

import com.mathworks.wizard.WizardObserver;

import java.util.Collection;

public interface ProductModel<T> {

    Collection<T> getAvailable();

    boolean anySelected();

    void toggleSelectAll();

    void toggleSelect(T product);

    boolean isAnyControllingProductSelected();

    boolean isAnyDownloadableProductAvailable();

    void setSelected(T key, boolean selected);

    void selectAllLatest();

    void selectAllLocal();

    void addObserver(WizardObserver observer);

    boolean multipleProductVersionsAvailable();

    boolean isAnyLocalProductAvailable();

    boolean allLatestSelected();

}
