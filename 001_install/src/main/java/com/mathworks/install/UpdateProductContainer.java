/*
 * Defines queries over the products an update covers. setUpdateProductData takes the selected
 * products, and the per-product methods return component names to update, delete or add.
 */
package com.mathworks.install;

import com.mathworks.install.input.ProductData;

import java.util.List;

public interface UpdateProductContainer {

    List<String> getUpdateProductNames();

    void setUpdateProductData(ProductData selectedProducts);

    List<String> getUpdateComponentNames(String aProduct);

    List<String> getComponentsToUpdate(String aProduct);

    List<String> getComponentsToDelete(String aProduct);

    List<String> getComponentsToAdd(String aProduct);

}
