/*
 * Answers queries over the ProductData last passed to setUpdateProductData: which products are
 * updated, and which components each product updates, deletes or adds. Each per-product getter
 * first calls getUpdateProductNames, which also reloads updateProductsMap from productData, and
 * the lookup that follows reads that freshly loaded map. A product name absent from the data
 * yields an empty list. productData starts null, so every query needs a prior set call.
 */
package com.mathworks.install.input;

import com.mathworks.install.UpdateProductContainer;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

class UpdateProductContainerImpl implements UpdateProductContainer {

    private ProductData productData;
    /**
     * A raw-typed cache reassigned on every getUpdateProductNames call. It is read only right
     * after such a call, so it never lags behind productData.
     */
    private Map updateProductsMap;

    @Override
    public List<String> getUpdateProductNames() {
        updateProductsMap = productData.getProducts();
        final Set<String> updateProductsSet = updateProductsMap.keySet();
        final List<String> updateProductNames = new ArrayList<>(updateProductsSet);

        return updateProductNames;
    }

    @Override
    public void setUpdateProductData(final ProductData productData) {
        this.productData = productData;
    }

    @Override
    public List<String> getUpdateComponentNames(final String productName) {
        // Insertion order is kept and duplicates are dropped, ordered update, then delete, then
        // add. For example, update [a,b], delete [b,c] and add [d] give [a,b,c,d].
        final Set<String> componentSet = new LinkedHashSet<>();
        // Each of the three getters reloads the product names and map, so this method reads
        // productData three times.
        final List<String> componentsToUpdate = getComponentsToUpdate(productName);
        final List<String> componentsToDelete = getComponentsToDelete(productName);
        final List<String> componentsToAdd = getComponentsToAdd(productName);

        componentSet.addAll(componentsToUpdate);
        componentSet.addAll(componentsToDelete);
        componentSet.addAll(componentsToAdd);

        final List<String> updateComponentNames = new ArrayList<>(componentSet);

        return updateComponentNames;
    }

    @Override
    public List<String> getComponentsToUpdate(final String productName) {
        // Besides giving the names for the membership check, this call sets updateProductsMap,
        // which the get below depends on.
        final List<String> productsToUpdate = getUpdateProductNames();
        final List<String> componentsToUpdateProductName = new ArrayList<>();

        if (productsToUpdate.contains(productName)) {
            // The cast is needed because getProducts returns a raw Map. The component names are
            // copied into a new list, so callers cannot change productData through the result.
            final ProductData.Product product = (ProductData.Product) updateProductsMap.get(productName);
            final List<String> componentsToUpdateList = product.getComponentsToUpdate();
            if (!componentsToUpdateList.isEmpty()) {
                componentsToUpdateProductName.addAll(componentsToUpdateList);
            }
        }

        return componentsToUpdateProductName;
    }

    @Override
    public List<String> getComponentsToDelete(final String productName) {
        // Refreshes updateProductsMap before the lookup below, in the same way as
        // getComponentsToUpdate.
        final List<String> productsToDelete = getUpdateProductNames();
        final List<String> componentsToDeleteProductName = new ArrayList<>();

        if (productsToDelete.contains(productName)) {
            final ProductData.Product product = (ProductData.Product) updateProductsMap.get(productName);
            final List<String> componentsToDeleteList = product.getComponentsToDelete();
            if (!componentsToDeleteList.isEmpty()) {
                componentsToDeleteProductName.addAll(componentsToDeleteList);
            }
        }

        return componentsToDeleteProductName;
    }

    @Override
    public List<String> getComponentsToAdd(final String productName) {

        final List<String> productsToAdd = getUpdateProductNames();
        final List<String> componentsToAddProductName = new ArrayList<>();

        // Same pattern as the other two getters, reading the list that ProductData.Product fills
        // from the JSON key "gain".
        if (productsToAdd.contains(productName)) {
            final ProductData.Product product = (ProductData.Product) updateProductsMap.get(productName);
            final List<String> componentsToAddList = product.getComponentsToAdd();
            if (!componentsToAddList.isEmpty()) {
                componentsToAddProductName.addAll(componentsToAddList);
            }
        }

        return componentsToAddProductName;
    }

}
