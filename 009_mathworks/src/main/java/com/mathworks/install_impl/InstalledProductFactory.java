package com.mathworks.install_impl;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

/**
 * The products installed in a folder, as the install core records them under appdata/products.
 */
public final class InstalledProductFactory {
    private InstalledProductFactory() {
    }

    public static Collection<String> getInstalledProducts(final String root) {
        final String[] names = new File(new File(new File(root), "appdata"), "products").list();
        return names == null ? new ArrayList<String>() : new ArrayList<String>(Arrays.asList(names));
    }
}
