package com.mathworks.installwizard.command;

import com.mathworks.instutil.ProcessExecutor;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.CheckBoxConfiguration;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeoutException;

/**
 * Opens the download folder in Explorer when its box on the final panel is ticked.
 */
final class OpenDownloadLocationCommandWindows extends AbstractCommandStep {
    private final DefaultedModel<File> downloadFolder;
    private final Model<CheckBoxConfiguration> selectionModel;
    private final ProcessExecutor processExecutor;

    OpenDownloadLocationCommandWindows(final DefaultedModel<File> downloadFolder,
                                       final Model<CheckBoxConfiguration> selectionModel,
                                       final ProcessExecutor processExecutor) {
        this.downloadFolder = downloadFolder;
        this.selectionModel = selectionModel;
        this.processExecutor = processExecutor;
    }

    @Override
    boolean forwardVisitStep() {
        if (selectionModel.get() == CheckBoxConfiguration.SELECTED) {
            try {
                processExecutor.executeWithTimeout(new String[]{"explorer.exe", downloadFolder.get().getAbsolutePath()});
            } catch (IOException | TimeoutException e) {
                // The download is complete; a folder that does not open is no error
            }
        }
        return true;
    }
}
