/*
 * Declares the steps for reading archives, validating a fik into the ValidatedFik that
 * buildInstaller and addArchives take, looking up the latest product by number, and building an
 * installer for an uninstall from an installed root along with its file-list data.
 */
package com.mathworks.install;

import com.mathworks.instutil.JNIException;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.ExecutionException;

/**
 * Reads product archives and builds installers and uninstallers for the products they hold.
 */
public interface InstallerBuilder {
    void loadNativeLibrary(String libraryDirectory) throws JNIException;

    void startReadingArchives(File[] directories);

    /**
     * Only this call declares CorruptedArchivesException, so archive problems reach the caller
     * here and not from startReadingArchives.
     */
    void finishReadingArchives() throws CorruptedArchivesException;

    Installer buildInstaller(ValidatedFik fik, InstallConfiguration configuration);

    ValidatedFik validateFik(String fik) throws InvalidFikException, WrongReleaseFikException;

    Product getLatestProduct(int productNumber) throws NoSuchProductException;

    void addArchives(File[] directories, Installer installer, Product[] products) throws InvalidProductException;

    void addArchives(File[] directories, Installer installer, ValidatedFik fik);

    Installer buildInstallerForUninstaller(File productRoot) throws InvalidInstallationFolderException;

    void loadFileListData(File dir) throws IOException, ExecutionException, XMLParseException, InterruptedException;
}
