/*
 * Describes how the product-selection table shows AvailableProducts. It has a checkbox column, a
 * name column and, when some product must be downloaded, a source column. Edits and clicks go to
 * the ProductModel, which holds the selection state; this class keeps no state but that model.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.AvailableProduct;
import com.mathworks.installwizard.resources.ResourceKeys;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;

import java.text.DecimalFormat;
import java.util.Comparator;

final class AvailableProductTableFormat implements ProductTableFormat<AvailableProduct> {

    static final String CHECKED_SELECTED = "Checked selected.";
    static final String NOT_CHECKED_SELECTED = "Not checked selected.";

    private final ProductModel<AvailableProduct> productModel;

    AvailableProductTableFormat(final ProductModel<AvailableProduct> productModel) {
        this.productModel = productModel;
    }

    public int getColumnCount() {
        // Three columns when any product has a positive download size, else two, so the source
        // column is hidden when everything is local.
        return (productModel.isAnyDownloadableProductAvailable()) ? 3 : 2;
    }

    public String getColumnName(final int column) {
        switch (column) {
            // The checkbox column has an empty header.
            case 0: return "";
            case 1: return ResourceKeys.PRODUCT_HEADER.getString();
            case 2: return ResourceKeys.SOURCE_HEADER.getString();
            default:
                // Any index other than 0, 1 or 2 throws IllegalStateException.
                throw new IllegalStateException();
        }
    }

    @Override
    public Object getColumnValue(final AvailableProduct product, final int column) {
        switch (column) {
            case 0: return product.isSelected();
            case 1: return product.getNameAndVersion();
            case 2: {
                final double downloadSize = product.getDownloadSize();
                // Zero bytes marks a product that needs no download.
                if (downloadSize == 0) {
                    return ResourceKeys.LOCAL.getString();
                } else {
                    final DecimalFormat decimalFormat = new DecimalFormat();
                    decimalFormat.setMaximumFractionDigits(1);
                    // Shows megabytes with at most one decimal, formatted for the default locale:
                    // 1572864 bytes gives 1.5 and 3145728 bytes gives 3.
                    return ResourceKeys.DOWNLOAD.getString(decimalFormat.format(downloadSize / (1024.0 * 1024.0)));
                }
            }
            default:
                throw new IllegalStateException();
        }
    }

    public Class<?> getColumnClass(final int column) {
        switch (column) {
            case 0: return Boolean.class;
            default: return String.class;
        }
    }

    public Comparator<?> getColumnComparator(final int column) {
        return null;
    }

    @Override
    public boolean isEditable(final AvailableProduct product, final int column) {
        // Only the checkbox column is editable.
        return column == 0;
    }

    @Override
    public AvailableProduct setColumnValue(final AvailableProduct product,
                                      final Object value,
                                      final int column) {
        switch (column) {
            case 0:
                // value must be a Boolean; the model applies the one-version-per-number rule.
                productModel.setSelected(product, ((Boolean)value).booleanValue());
                return product;
            default:
                throw new IllegalStateException("column " + column + " is not editable");
        }
    }

    @Override
    public String getAccessibleName(final AvailableProduct product, final int column) {
        final StringBuilder builder = new StringBuilder(product.getNameAndVersion());
        // The checkbox column gets the bare name and version; other columns append a space and the
        // selection-state text.
        if (column != 0) {
            if (product.isSelected()) {
                builder.append(" ").append(CHECKED_SELECTED);
            } else {
                builder.append(" ").append(NOT_CHECKED_SELECTED);
            }
        }
        return builder.toString();
    }

    @Override
    public void toggleSelect(final AvailableProduct product, final int pressedColumn, final int releasedColumn) {
        // Toggles only when both press and release fall outside column 0, so pressing in column 1
        // and releasing in column 2 toggles, but any click involving the checkbox column does not.
        if (releasedColumn > 0 && pressedColumn > 0) {
            productModel.toggleSelect(product);
        }
    }
}
