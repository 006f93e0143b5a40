/*
 * A folder model factory whose displayed-folder hook hands back the displayed model unchanged. The
 * base factory is built from the install configuration, default directory provider and platform.
 */
package com.mathworks.installwizard.model;

import com.google.inject.Inject;
import com.mathworks.install.DefaultDirectoryProvider;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.instutil.Platform;
import com.mathworks.wizard.model.DefaultedModel;

/**
 * Shows the folder as the user types it; the folder model keeps what the configuration makes of it.
 */
final class InstallFolderModelFactoryImpl extends AbstractInstallFolderModelFactory {

    @Inject
    InstallFolderModelFactoryImpl(final InstallConfiguration installConfiguration,
                                  final DefaultDirectoryProvider defaultDirectoryProvider,
                                  final Platform platform) {
        super(installConfiguration, defaultDirectoryProvider, platform);
    }

    /**
     * folderModel is ignored and displayedModel is returned as it is, so the displayed text is not
     * derived from the folder model.
     */
    @Override
    protected DefaultedModel<String> createDisplayedFolderModel(final DefaultedModel<String> folderModel,
                                                                final DefaultedModel<String> displayedModel) {
        return displayedModel;
    }
}
