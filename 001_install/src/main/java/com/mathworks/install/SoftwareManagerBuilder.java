package com.mathworks.install;

import com.mathworks.install.input.ComponentURLProvider;

import java.io.File;

public interface SoftwareManagerBuilder {
    /**
     * Starts reading the content of the provided archive files (does not wait till it is finished).
     * @param archives files with content which can be read
     */
    void startReadingArchives(final File[] archives);

    /*
     * Reads component URL information from a DWS archive file.
     */
    void startReadingDWSArchives(final File archive, final ComponentURLProvider componentURLProvider);
    /**
     * Call this method to make sure that reading of the archive files finished (use <code>startReadingArchives</code>
     * method to start reading).
     * @throws CorruptedArchivesException if archive files are not compatible with the content of the softwareContentManager
     */
    void finishReadingArchives() throws CorruptedArchivesException;

	/**
	 * Lets callers poll without blocking, unlike finishReadingArchives, which waits.
	 */
	boolean isFinishedReadingArchives();

    /**
     * Adds the data of the given release file.
     */
    void addReleaseData(File release, ComponentURLProvider componentURLProvider);
}
