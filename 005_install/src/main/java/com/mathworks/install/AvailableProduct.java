package com.mathworks.install;

/**
 * A product offered by an installer, with its selection state.
 */
public interface AvailableProduct extends Product {
    boolean isSelected();

    void setSelected(boolean selected);

    void setOverwrite(boolean canOverwrite);

    /**
     * True when the product is selected and may overwrite what is installed.
     */
    boolean canInstall();

    /**
     * Bytes still to be downloaded before the product can be installed.
     */
    long getDownloadSize();
}
