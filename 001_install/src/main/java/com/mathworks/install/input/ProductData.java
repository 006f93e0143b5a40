/*
 * Gson target for the product update JSON: a few top-level strings plus a map from product name to
 * Product. Each Product holds three component-name lists keyed loss, gain and components, which
 * the getters expose as components to delete, add and update. The field names are the JSON keys,
 * so renaming a field breaks parsing.
 */
package com.mathworks.install.input;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ProductData {
    private String arch = "";
    private String matlab_version = "";
    private String release = "";
    private String update = "";
    private Map<String, Product> products = new HashMap<>();

    /**
     * Returns the raw Map type, so callers such as UpdateProductContainerImpl cast each value back
     * to Product.
     */
    public Map getProducts() {
        return this.products;
    }

    public void setProducts(final Map<String, Product> products) {
        this.products = products;
    }

    class Product {
        private List<String> loss = new ArrayList<>();
        private List<String> gain = new ArrayList<>();
        private List<String> components = new ArrayList<>();

        List<String> getComponentsToDelete() {
            return this.loss;
        }

        List<String> getComponentsToAdd() {
            return this.gain;
        }

        List<String> getComponentsToUpdate() {
            return this.components;
        }

        void setComponentsToUpdate(final List<String> updateComponents) {
            this.components = updateComponents;
        }

        void setComponentsToDelete(final List<String> loss) {
            this.loss = loss;
        }

        void setComponentsToAdd(final List<String> gain) {
            this.gain = gain;
        }
    }
}
