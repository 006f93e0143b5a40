package com.mathworks.install;

import java.io.IOException;

/**
 * Creates the DownloaderBuilder of a download session.
 */
public interface DownloaderBuilderFactory {

    /**
     * @throws IOException when the download service cannot be reached or holds nothing for the
     * release (its messages say why)
     */
    DownloaderBuilder createDownloaderBuilder() throws IOException;
}
