/*
 * Supplies the uninstaller's Guice bindings: the starting workflow, two named constants, and
 * providers for the install configuration and the resource lookup. The configuration is loaded
 * from the source path. The resource retriever is then built from that configuration's extra base
 * names plus the uninstall bundle.
 */
package com.mathworks.installwizard.uninstall;

import com.google.inject.AbstractModule;
import com.google.inject.Provides;
import com.google.inject.name.Names;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallConfigurationAdapter;
import com.mathworks.install.InstallConfigurationPersistence;
import com.mathworks.installwizard.uninstall.workflow.InitialWorkflow;
import com.mathworks.wizard.ResourceRetriever;
import com.mathworks.wizard.ResourceRetrieverImpl;
import com.mathworks.wizard.SourcePathProvider;
import com.mathworks.wizard.Workflow;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;

public final class UninstallerModule extends AbstractModule {

    private static final String CLIENT_STRING = "";

    /**
     * A zero-length array, so anything injected with "controllingProducts" sees no entries.
     */
    private static final String[] CONTROLLING_PRODUCTS = new String[0];
    
    @Override
    protected void configure() {
        bind(Workflow.class).to(InitialWorkflow.class);
        bind(String.class).annotatedWith(Names.named("clientString")).toInstance(CLIENT_STRING);
        bind(String[].class).annotatedWith(Names.named("controllingProducts")).toInstance(CONTROLLING_PRODUCTS);
    }

    @Provides
    static InstallConfiguration provideInstallConfiguration(InstallConfigurationPersistence guice_loader_type, SourcePathProvider type) {
        // Any exception while loading falls back to a bare InstallConfigurationAdapter, so
        // injection still succeeds; with no scope annotation the load runs again for each
        // injection.
        try {
            return guice_loader_type.load(new File(type.getSourcePath()));
        } catch (Exception ex) {
            return new InstallConfigurationAdapter();
        }
    }

    @Provides
    static ResourceRetriever provideResourceRetriever(InstallConfiguration type) {
        final Collection<String> baseNames = new ArrayList<String>();
        baseNames.addAll(Arrays.asList(type.getAdditionalBaseNames()));
        // Appended after the configuration's own names; for example, extra names {"a","b"} produce
        // {"a","b", this bundle}.
        baseNames.add("com.mathworks.installwizard.uninstall.resources.RES_Uninstall");
        return new ResourceRetrieverImpl(baseNames.toArray(new String[baseNames.size()]));
    }
}
