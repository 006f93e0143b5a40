/*
 * Saves and restores which InstallConfiguration class an installation uses. write stores the class
 * name under the key installConfiguration in uninstall/bootstrap.properties below the install
 * root. load reads that file back, or takes a class name directly, then loads the class and has a
 * new Guice injector build an instance. The named class must therefore be on the class path,
 * implement InstallConfiguration and be constructible by Guice.
 */
package com.mathworks.install;

import com.google.inject.AbstractModule;
import com.google.inject.Guice;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

import org.apache.commons.io.IOUtils;

public final class InstallConfigurationPersistenceImpl implements InstallConfigurationPersistence {
    private static final String INSTALL_CONFIGURATION_KEY = "installConfiguration";

    @Override
    public void write(final InstallConfiguration installConfiguration,
                      final File installingRoot)
        throws IOException {
        // Only the runtime class name is saved, not the object's state, so a later load yields a
        // fresh instance.
        storeProperties(createPropertiesWithInstallConfigurationClassName(installConfiguration), installingRoot);
    }

    private static void storeProperties(final Properties properties,
                                        final File installingRoot)
        throws IOException {
        final File propertiesFolder = getBootstrapPropertiesFolder(installingRoot);
        final File propertiesFile = getBootstrapPropertiesFile(propertiesFolder);
        // The result of mkdirs is ignored; if the folder cannot be made, opening the stream below
        // fails with an IOException.
        propertiesFolder.mkdirs();
        FileOutputStream out = null;

        try {
            out = new FileOutputStream(propertiesFile);
            // Replaces any earlier file; the null argument means no user comment line is written.
            properties.store(out, null);
        }
        finally {
            // Closes the stream even when store fails, and accepts the null left by a failed open.
            IOUtils.closeQuietly(out);
        }
    }

    private static Properties createPropertiesWithInstallConfigurationClassName(final InstallConfiguration installConfiguration) {
        final Properties properties = createProperties();
        properties.setProperty(
                InstallConfigurationPersistenceImpl.INSTALL_CONFIGURATION_KEY, installConfiguration.getClass().getName()
        );
        return properties;
    }

    private static File getBootstrapPropertiesFile(final File bootstrapPropertiesFolder) {
        return new File(bootstrapPropertiesFolder, "bootstrap.properties");
    }

    private static Properties createProperties() {
        return new Properties();
    }

    @Override
    public InstallConfiguration load(final File installingRoot)
        throws IOException, ClassNotFoundException {
        final Properties properties = createProperties();
        loadProperties(properties, installingRoot);
        return createInstallConfigurationFromClassName(getInstallConfigurationClassName(properties));
    }

    @Override
    public InstallConfiguration load(final String fullyQualifiedClassName)
        throws ClassNotFoundException {
        return createInstallConfigurationFromClassName(fullyQualifiedClassName);
    }

    private static InstallConfiguration createInstallConfigurationFromClassName(final String installConfigurationClassName)
        throws ClassNotFoundException {
        // Class.forName throws ClassNotFoundException for an unknown name, and asSubclass throws
        // ClassCastException when the class does not implement InstallConfiguration.
        final Class<? extends InstallConfiguration> installConfigurationClass =
                Class.forName(installConfigurationClassName).asSubclass(InstallConfiguration.class);


        // Each call makes its own injector holding only this binding, so every load returns a new
        // instance whose dependencies Guice must build without other modules.
        return Guice.createInjector(
                new AbstractModule() {

                    @Override
                    protected void configure() {
                        bind(InstallConfiguration.class).to(installConfigurationClass);
                    }
                }
        ).getInstance(InstallConfiguration.class);
    }

    private static String getInstallConfigurationClassName(final Properties properties) {
        // Returns null when the file has no installConfiguration entry.
        return properties.getProperty(INSTALL_CONFIGURATION_KEY);
    }

    private static void loadProperties(final Properties properties,
                                       final File installingRoot)
        throws IOException {
        // A missing file makes the FileInputStream throw FileNotFoundException, which load passes
        // on as an IOException.
        final File propertiesFile = getBootstrapPropertiesFile(getBootstrapPropertiesFolder(installingRoot));
        FileInputStream in = null;

        try {
            in = new FileInputStream(propertiesFile);
            properties.load(in);
        }
        finally {
            IOUtils.closeQuietly(in);
        }
    }

    private static File getBootstrapPropertiesFolder(final File installingRoot) {
        // For example, root /opt/app gives /opt/app/uninstall, and the properties file becomes
        // /opt/app/uninstall/bootstrap.properties.
        return new File(installingRoot, "uninstall");
    }
}
