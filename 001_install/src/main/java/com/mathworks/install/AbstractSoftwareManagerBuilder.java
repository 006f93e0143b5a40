/*
 * Finds installation input files and parses them in the background, collecting each file that
 * fails to parse so callers can learn which archives are corrupt. A start call queues a listing
 * task on the single-threaded executor; that task builds the input files and queues one parse task
 * per file, recording each future against its file in currentlyReadingArchives.
 * finishReadingArchives blocks first on the listing future, then on every recorded parse future,
 * and throws CorruptedArchivesException when corruptedArchives is non-empty.
 * isFinishedReadingArchives polls the same futures without blocking, and a start call must come
 * before any finish or release-data read.
 */
package com.mathworks.install;

import com.mathworks.install.input.ComponentURLProvider;
import com.mathworks.install.input.InstallationInputFile;
import com.mathworks.install.input.InstallationInputFileFactory;
import com.mathworks.install.input.XMLInstallationFileParser;
import com.mathworks.instutil.ExecutorServiceManager;
import com.mathworks.instutil.logging.AppLogger;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.commons.io.FilenameUtils;

/**
 * This class is used to parse a collection of InstallationInputFiles.
 */
public abstract class AbstractSoftwareManagerBuilder implements SoftwareManagerBuilder {
    /**
     * Only the initial capacity of the list built in getFilesToReadIn; more files than this simply
     * grow the list.
     */
    private static final int ZIPFILE_LIST_SIZE = 100;
    /**
     * Together with ZIPFILE_SUFFIX, selects archive names such as platform_x.zip; a directory with
     * none of these is handed whole to the factory instead.
     */
    private static final String ZIPFILE_PREFIX = "platform_";
    private static final String ZIPFILE_SUFFIX = ".zip";

    protected final ExecutorServiceManager executorServiceManager;
    protected final InstallationInputFileFactory installationInputFileFactory;
    protected final AppLogger appLogger;

    private final XMLInstallationFileParser xmlInstallationFileParser;
    /**
     * File-to-failure map filled by parse tasks on the executor thread and by
     * finishReadingArchives; it is emptied only when finishReadingArchives throws, so failures
     * persist across an interrupted or early-returning wait.
     */
    private final Map<File, Exception> corruptedArchives = Collections.synchronizedMap(new HashMap<File, Exception>());
    /**
     * Maps each parse future to its source file so that an ExecutionException can be reported
     * against that file. Entries are never removed, so every later finishReadingArchives call also
     * waits on futures from earlier reads. Synchronized because parse tasks may be queued from the
     * executor thread and from the caller's thread.
     */
    private final Map<Future<?>, File> currentlyReadingArchives = Collections.synchronizedMap(new HashMap<Future<?>, File>());

    /**
     * Set by either start method and never cleared; finishReadingArchives refuses to run while it
     * is false.
     */
    private boolean readingArchives = false;
    /**
     * Future of the most recently queued listing task; null until a start call, which
     * isFinishedReadingArchives treats as not finished.
     */
    private Future<?> archivesListFilesFuture;

    public AbstractSoftwareManagerBuilder(final ExecutorServiceManager executorServiceManager,
                                          final InstallationInputFileFactory installationInputFileFactory,
                                          final AppLogger appLogger,
                                          final XMLInstallationFileParser xmlInstallationFileParser) {
        this.executorServiceManager = executorServiceManager;
        this.installationInputFileFactory = installationInputFileFactory;
        this.appLogger = appLogger;
        this.xmlInstallationFileParser = xmlInstallationFileParser;
    }

    /**
     * This is called to ensure that we don't select the same product family more than once
     * when there is more than one version of the product available
     *
     * @param softwareManager The SoftwareManager instance to deselect products from.
     */
    protected static void deselectOlderVersionsOfSelectedProducts(final SoftwareManager softwareManager) {
        // The first product seen for each product number keeps its state and every later one with
        // that number is deselected, so the result depends on the order getAvailableProducts
        // returns. Example: numbers 5, 7, 5 leave the first two untouched and deselect the third.
        final Collection<Integer> productNumbers = new HashSet<Integer>();
        for (final AvailableProduct availableProduct : softwareManager.getAvailableProducts()) {
            final int productNumber = availableProduct.getProductNumber();
            if (productNumbers.contains(productNumber)) {
                availableProduct.setSelected(false);
            } else {
                productNumbers.add(productNumber);
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void startReadingArchives(final File[] pathsToUpdate) {
        // Set before queuing so that a finishReadingArchives call made right afterwards passes its
        // state check.
        readingArchives = true;
        archivesListFilesFuture = executorServiceManager.submitToSingleThreadedExecutorService(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                appLogger.logMsg("Starting local product/component search in download directory");
                // Listing and parse queuing both run on the executor thread, so the caller returns
                // at once; an IOException from the directory scan fails this future and surfaces
                // in finishReadingArchives.
                startParsingInstallationInputFiles(getFilesToReadIn(pathsToUpdate));
                return null;
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void startReadingDWSArchives(final File dwsLocalPlatformXML, final ComponentURLProvider componentURLProvider) {
        readingArchives = true;
        final Collection<InstallationInputFile> files = new ArrayList<InstallationInputFile>();
        // Unlike startReadingArchives, the input file is created on the caller's thread and only
        // the queuing of its parse is deferred.
        files.add(this.installationInputFileFactory.createInstallationFile(dwsLocalPlatformXML, componentURLProvider, xmlInstallationFileParser));
        this.archivesListFilesFuture = executorServiceManager.submitToSingleThreadedExecutorService(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                appLogger.logMsg("Starting local product/component search in download directory");
                startParsingInstallationInputFiles(files);
                return null;
            }
        });
        try {
            // Blocks until the platform XML is parsed; the nested call works because both methods
            // lock this builder and Java monitors are reentrant. A CorruptedArchivesException is
            // swallowed, and since throwing it clears corruptedArchives, that failure is not
            // reported later either.
            finishReadingArchives();
        } catch (CorruptedArchivesException e) {
            //no-op
        }
    }

    /**
     * Starts one future for each input file to be parsed.
     *
     * @param files The files to start parsing.
     */
    private void startParsingInstallationInputFiles(final Collection<InstallationInputFile> files) {
        for (final InstallationInputFile inputFile : files) {
            // Each task files its own failure in corruptedArchives instead of throwing, so its
            // future normally completes without an ExecutionException.
            final Callable<Void> parseTask = new Callable<Void>() {
                @Override
                public Void call() throws Exception {
                    // XML and I/O failures mark the file as corrupted. Any other Throwable is
                    // printed and also marks the file as corrupted.
                    try {
                        inputFile.parse();
                    } catch (final XMLParseException xe) {
                        corruptedArchives.put(inputFile.getFile(), xe);
                    } catch (final IOException io) {
                        corruptedArchives.put(inputFile.getFile(), io);
                    } catch (Throwable e) {
                        e.printStackTrace();
                        // Wrapping lets the map hold an Exception even when the Throwable is an
                        // Error.
                        corruptedArchives.put(inputFile.getFile(), new ExecutionException(e));
                    }
                    return null;
                }
            };
            // Recorded before this loop returns to the listing task, so once
            // archivesListFilesFuture completes, every parse future of that batch is already in
            // the map.
            currentlyReadingArchives.put(executorServiceManager.submitToSingleThreadedExecutorService(parseTask), inputFile.getFile());
        }

        //Start anonymous callable that will be added to the executor last to signify a finish to all read in files
        executorServiceManager.submitToSingleThreadedExecutorService(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                appLogger.logMsg("Completed local product/component search");
                return null;
            }
        });
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized void finishReadingArchives() throws CorruptedArchivesException {
        if (!readingArchives) {
            throw new IllegalStateException("startReadingArchives must be called prior to calling finishReadingArchives");
        }

        try {
            // Waiting on the listing task first guarantees the copy below already holds all of its
            // parse futures.
            archivesListFilesFuture.get();
        } catch (InterruptedException e) {
            //interrupted, just return
            Thread.currentThread().interrupt();
            // The interrupt flag is restored and nothing is thrown; failures recorded so far stay
            // in corruptedArchives for a later call.
            return;
        } catch (ExecutionException e) {
            e.printStackTrace();
            // A failed listing, such as an IOException from getFilesToReadIn, is printed and the
            // method returns without waiting on any parse future or throwing.
            return;
        }

        final Map<Future<?>, File> readingArchivesCopy;
        // Iterating a synchronized map requires its lock; copying first lets the blocking get
        // calls below run without holding it, so addReleaseData can still record new futures.
        synchronized (currentlyReadingArchives) {
            readingArchivesCopy = new HashMap<Future<?>, File>(currentlyReadingArchives);
        }
        for (Future<?> future : readingArchivesCopy.keySet()) {
            try {
                future.get();
            } catch (InterruptedException e) {
                //interrupted, just return
                Thread.currentThread().interrupt();
                return;
            } catch (ExecutionException e) {
                // Reached only if a task threw past its own catch blocks; the failure is filed
                // under the future's source file.
                corruptedArchives.put(readingArchivesCopy.get(future), e);
            }
        }

        if (!corruptedArchives.isEmpty()) {
            // The exception gets its own copy and the shared map is cleared, so the next call
            // reports only new failures.
            final Map<File, Exception> corruptedArchivesCopy = new HashMap<File, Exception>();
            corruptedArchivesCopy.putAll(corruptedArchives);
            corruptedArchives.clear();
            throw new CorruptedArchivesException(corruptedArchivesCopy);
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public synchronized boolean isFinishedReadingArchives() {
        // Non-blocking counterpart of finishReadingArchives: false before any start call and while
        // listing runs, then true only once every recorded parse future is done. Example: listing
        // done and two of three parses done gives false.
        if (archivesListFilesFuture != null && !archivesListFilesFuture.isDone()) {
            return false;
        } else if (archivesListFilesFuture == null) {
            return false;
        }

        // Locked because the loop iterates the synchronized map's key set directly.
        synchronized (currentlyReadingArchives) {
            for (Future<?> future : currentlyReadingArchives.keySet()) {
                if (!future.isDone()) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void addReleaseData(final File releaseDataFile, final ComponentURLProvider componentSourceProvider) {
        // Queues the parse from the caller's thread, then waits for it; finishReadingArchives
        // throws IllegalStateException unless a start method ran earlier, and any corruption it
        // reports is swallowed and cleared.
        final Collection<InstallationInputFile> files = new ArrayList<InstallationInputFile>();
        files.add(installationInputFileFactory.createInstallationFile(releaseDataFile, componentSourceProvider, xmlInstallationFileParser));
        startParsingInstallationInputFiles(files);
        try {
            finishReadingArchives();
        } catch (CorruptedArchivesException e) {
            //no-op
        }
    }

    /**
     * Gets a collection of InstallationInputFiles representing the zip and/or json files in the paths
     * given.
     *
     * @param pathsToUpdate An array of file objects representing the directories to read in.
     * @return A collection of InstallationInputFiles to parse.
     */
    private Collection<InstallationInputFile> getFilesToReadIn(final File[] pathsToUpdate) throws IOException {
        final Collection<InstallationInputFile> filesToReadIn = new ArrayList<InstallationInputFile>(ZIPFILE_LIST_SIZE);
        appLogger.logMsg("Searching for archives...");
        for (File directory : pathsToUpdate) {
            final String path = directory.getPath();
            // A missing directory is logged and skipped rather than failing the search.
            if (directory.exists()) {
                appLogger.logMsg("Reading " + path);
                final File[] zipFiles = directory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        return name.startsWith(ZIPFILE_PREFIX) && name.endsWith(ZIPFILE_SUFFIX);
                    }
                });
                final File[] jsonFiles = directory.listFiles(new FilenameFilter() {
                    @Override
                    public boolean accept(File dir, String name) {
                        // isExtension compares the extension exactly, so a name ending in .JSON is
                        // not picked up.
                        return FilenameUtils.isExtension(name, "json");
                    }
                });
                // When at least one matching platform zip exists, each is read individually;
                // otherwise the factory builds input files from the directory itself. JSON files
                // are added in both cases. Example: a directory holding platform_a.zip and b.json
                // yields one compressed-XML input plus those built from b.json.
                if (zipFiles.length > 0) {
                    for (final File zipFile : zipFiles) {
                        // Matching entries that are directories or unreadable are skipped without
                        // logging.
                        if (zipFile.isFile() && zipFile.canRead()) {
                            appLogger.logMsg("Extracting " + zipFile.getPath());
                            final InstallationInputFile installationFile = installationInputFileFactory.createInstallationFileFromCompressedXML(zipFile, xmlInstallationFileParser);
                            filesToReadIn.add(installationFile);
                        }
                    }
                } else {
                    final InstallationInputFile[] files = installationInputFileFactory.createInstallationFiles(directory, xmlInstallationFileParser);
                    filesToReadIn.addAll(Arrays.asList(files));
                    appLogger.logMsg(files.length + " files found in " + path);
                }
                if (jsonFiles.length > 0) {
                    for (final File jsonFile : jsonFiles) {
                        filesToReadIn.addAll(Arrays.asList(installationInputFileFactory.createInstallationFiles(jsonFile, xmlInstallationFileParser)));
                    }
                }
            } else {
                appLogger.logMsg(path + " doesn't exist ... skipping.");
            }
        }
        appLogger.logMsg("Archive search complete.  " + filesToReadIn.size() + " total files found.");
        return filesToReadIn;
    }
}
