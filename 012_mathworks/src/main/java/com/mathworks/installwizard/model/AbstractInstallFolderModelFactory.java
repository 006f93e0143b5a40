/*
 * Builds the string models that hold the install folder: a folder model whose stored value passes
 * through the InstallConfiguration, and a displayed model layered over it that forwards edits.
 * createDisplayedFolderModel takes a folder model such as the one createFolderModel returns. The
 * displayed model starts at that model's default. Unless the configuration forces the default
 * folder for this architecture and product set, a subclass may wrap the displayed model further.
 */
package com.mathworks.installwizard.model;

import com.mathworks.install.DefaultDirectoryProvider;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.Product;
import com.mathworks.instutil.Platform;
import com.mathworks.wizard.model.DefaultedModel;

/**
 * Factory for creating InstallFolderModel instances.
 *
 */
abstract class AbstractInstallFolderModelFactory implements InstallFolderModelFactory {
    protected final InstallConfiguration installConfiguration;
    protected final DefaultDirectoryProvider defaultDirectoryProvider;
    private final Platform platform;

    AbstractInstallFolderModelFactory(final InstallConfiguration installConfiguration,
                                     final DefaultDirectoryProvider defaultDirectoryProvider,
                                     final Platform platform) {
        this.installConfiguration = installConfiguration;
        this.defaultDirectoryProvider = defaultDirectoryProvider;
        this.platform = platform;
    }

    @Override
    public final DefaultedModel<String> createDisplayedFolderModel(final DefaultedModel<String> folderModel,
                                                                   final Product[] products) {
        final DefaultedModel<String> displayedModel = new DefaultDisplayedFolderModel(folderModel);
        // When the configuration says the default folder must always be used, the plain displayed
        // model is returned and the subclass hook is skipped.
        final boolean alwaysUseDefaultFolder = installConfiguration.alwaysUseDefaultInstallFolderModel
                (platform.getArchString(), products);
        return
                (alwaysUseDefaultFolder)
                ? displayedModel
                : createDisplayedFolderModel(folderModel, displayedModel);
    }

    /**
     * Subclass hook that receives both models; whatever it returns is what the public
     * createDisplayedFolderModel returns.
     */
    protected abstract DefaultedModel<String> createDisplayedFolderModel(final DefaultedModel<String> folderModel,
                                                                         final DefaultedModel<String> displayedModel);

    @Override
    public final DefaultedModel<String> createFolderModel(final Product[] products) {
        return new DefaultedModel<String>() {
            // Runs the default directory through getInstallationPath once, when the model is
            // created; later changes to the default do not move this value.
            private String installationPath = installConfiguration.getInstallationPath(getDefault());

            @Override
            public String getDefault() {
                // Recomputed on every call from the products captured when the model was created.
                return defaultDirectoryProvider.getDefaultDirectory(products).getAbsolutePath();
            }

            @Override
            public String get() {
                return installationPath;
            }

            @Override
            public void set(final String value) {
                installationPath = installConfiguration.getInstallationPath(value);
            }
        };
    }

    /**
     * Keeps its own copy of the shown text and pushes each set through to the wrapped folder
     * model. get here returns the value as typed, while the wrapped model may store a converted
     * form.
     */
    private static class DefaultDisplayedFolderModel implements DefaultedModel<String> {
        private String value;
        private final DefaultedModel<String> folderModel;

        DefaultDisplayedFolderModel(final DefaultedModel<String> folderModel) {
            this.folderModel = folderModel;
            // Starts from the folder model's default, not its current value.
            value = getDefault();
        }

        @Override
        public String getDefault() {
            return folderModel.getDefault();
        }

        @Override
        public String get() {
            return value;
        }

        @Override
        public void set(final String value) {
            this.value = value;
            folderModel.set(value);
        }
    }
}
