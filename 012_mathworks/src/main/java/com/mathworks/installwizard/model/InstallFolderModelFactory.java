/*
 * Contract for building install folder models: createFolderModel builds the folder model for a
 * product set, and createDisplayedFolderModel wraps such a model for display.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.Product;
import com.mathworks.wizard.model.DefaultedModel;

/**
 * Factory for creating InstallFolderModel instances.
 *
 */
interface InstallFolderModelFactory {
    DefaultedModel<String> createDisplayedFolderModel(final DefaultedModel<String> folderModel,
                                                      final Product[] products);

    DefaultedModel<String> createFolderModel(final Product[] products);
}
