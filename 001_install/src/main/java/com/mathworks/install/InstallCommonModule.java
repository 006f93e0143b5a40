/*
 * Guice module for installer-wide bindings. It fixes one PlatformImpl instance, binds interfaces
 * to implementations and installs the service and command modules. It also provides the command
 * container, license number provider and file IO that other code injects.
 */
package com.mathworks.install;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.Singleton;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.command.CommandModule;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.install.service.ServiceModule;
import com.mathworks.instutil.FileIO;
import com.mathworks.instutil.FilePermissions;
import com.mathworks.instutil.FilePermissionsUtil;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstUtilPropertyKey;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.LicenseNumberProviderImpl;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.SecurityOverride;

import java.util.Properties;

/**
 * Guice {@link AbstractModule} binding specific to installer
 */
public class InstallCommonModule extends AbstractModule {
	@Provides
	static CommandContainer provideCommandContainer(
			final Platform platform,
			final Properties properties,
			final CommandFactory commandFactory,
			final ServiceFactory serviceFactory,
			final InstallConfiguration configuration,
			final InstallConfigurationPersistence configurationPersistence,
			final IO io,
			InstallerRequirements installerRequirements,
			LicenseNumberProvider licenseNumberProvider) {

		// The library directory comes from the LIBDIR property and falls back to the "root"
		// property; if both are missing, libDir is null and is passed on as null.
		final String libDirProp = properties.getProperty(InstUtilPropertyKey.LIBDIR.get());
		final String libDir = (libDirProp == null) ? properties.getProperty("root") : libDirProp;
		// Not scoped, so every injection point gets a new CommandContainerImpl.
		return new CommandContainerImpl(libDir, commandFactory, serviceFactory, configuration, io, configurationPersistence, installerRequirements, properties, platform, licenseNumberProvider);
	}

	@Provides
	@Singleton
	static LicenseNumberProvider provideLicenseProvider(final Properties properties) {
		// Singleton, so the licenseNumber property is read only once, at first injection; a
		// missing property yields an empty default.
		return new LicenseNumberProviderImpl(properties.getProperty("licenseNumber", ""));
	}

	@Provides
	static IO provideIO(final FilePermissions filePermissions, final SecurityOverride securityOverride) {
		// Unscoped, so each injection gets a new FileIO, including the one handed to
		// provideCommandContainer.
		return new FileIO(filePermissions, securityOverride);
	}

	protected void configure() {
		// The PlatformImpl is created once during configuration, so every Platform injection
		// shares that one instance.
		bind(Platform.class).toInstance(new PlatformImpl());
		bind(FilePermissions.class).to(FilePermissionsUtil.class);
		bind(InstallOptionProvider.class).to(InstallOptionProviderImpl.class);
		bind(ApplicationSpecificCommand.class).to(ApplicationSpecificCommandAdapter.class);
		install(new ServiceModule());
		install(new CommandModule());
	}
}
