/*
 * Validates and writes root/appdata/version.properties. validate accepts a folder only when its
 * version is "1" and its usage matches the injected configuration's usage id. Any read failure,
 * including a missing file, becomes an incompatible-version InvalidInstallationFolderException
 * that carries the cause. write records those same two values, so a folder written through write
 * passes validate for the same configuration.
 */
package com.mathworks.install;

import com.google.inject.Inject;
import com.mathworks.install.resources.InstallResourceKeys;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Properties;

/**
 * Keeps appdata/version.properties: the file-list format version and the usage of the
 * configuration that wrote it.
 */
final class InstalledProductDataVersionImpl implements InstalledProductDataVersion {
    /**
     * Package-visible so other code in the package can compare against the same format version.
     */
    static final String FILE_LIST_VERSION = "1";
    private static final String VERSION_KEY = "version";
    private static final String USAGE_KEY = "usage";

    private final InstallConfiguration installConfiguration;

    @Inject
    InstalledProductDataVersionImpl(final InstallConfiguration installConfiguration) {
        this.installConfiguration = installConfiguration;
    }

    public void validate(final File root) throws InvalidInstallationFolderException {
        final Properties properties = new Properties();
        try {
            final InputStream in = new FileInputStream(getVersionFile(root));
            try {
                properties.load(in);
            } finally {
                in.close();
            }
        } catch (IOException e) {
            throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_INCOMPATIBLE_FILE_LIST_VERSION.getString(), e);
        }
        if (!FILE_LIST_VERSION.equals(properties.getProperty(VERSION_KEY))) {
            throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_INCOMPATIBLE_FILE_LIST_VERSION.getString());
        }
        // A folder written under a different usage id is rejected even when its version matches.
        if (!installConfiguration.getUsageId().equals(properties.getProperty(USAGE_KEY))) {
            throw new InvalidInstallationFolderException(InstallResourceKeys.ERROR_INCOMPATIBLE_FILE_LIST_USAGE.getString());
        }
    }

    public void write(final File root) throws IOException {
        final Properties properties = new Properties();
        properties.setProperty(VERSION_KEY, FILE_LIST_VERSION);
        properties.setProperty(USAGE_KEY, installConfiguration.getUsageId());
        final File versionFile = getVersionFile(root);
        // Creates appdata first so a fresh root can be written. Properties.store still adds its
        // timestamp line even with a null comment.
        versionFile.getParentFile().mkdirs();
        final OutputStream out = new FileOutputStream(versionFile);
        try {
            properties.store(out, null);
        } finally {
            out.close();
        }
    }

    private static File getVersionFile(final File root) {
        return new File(new File(root, "appdata"), "version.properties");
    }
}
