package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.udc.UdcUtil;
import com.mathworks.install.udc.UsageDataCollector;
import com.mathworks.install.udc.UsageDataCollectorKey;
import com.mathworks.installwizard.InstallWizardPropertyKey;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;

/**
 * The first workflow of the wizard. Its value is the chosen connection mode, and that mode alone
 * decides between the online and offline branches.
 */
final class InitialWorkflow extends AbstractBranchingInstallWorkflow<Object> {
    private static final String ARCHIVES = "archives";
    private final Model<ConnectionMode> connectionModeModel;
    private final File libDir;
    private List<File> archiveDirs;
    private final UsageDataCollector usageDataCollector;

    /**
     * Constructs a new InitialWorkflow object from given model and command step factories, workflow factory and
     * information required to construct and configure the underlying structure and model.
     *
     * @param modelFactory The model factory from which the connection mode model is constructed.
     * @param commandStepFactory The command step factory from which the various steps are constructed.
     * @param workflowFactory The workflow factory to use when constructing branches from this workflow.
     * @param libDir The libdir from which to load native dependencies.
     * @param rootDir The absolute path to an install root.
     * @param properties The properties.
     *
     * @throws NullPointerException If {@code rootDir} or {@code properties} are {@code null}.
     */
    InitialWorkflow(InstallModelFactory modelFactory,
                    InstallCommandStepFactory commandStepFactory,
                    InstallWorkflowFactory workflowFactory,
                    File libDir,
                    String rootDir,
                    Properties properties,
                    Properties workflowProperties,
                    UsageDataCollector usageDataCollector) {

        super(modelFactory, commandStepFactory, workflowFactory, workflowProperties);

        this.libDir = libDir;
        this.usageDataCollector = usageDataCollector;

        // The default archive folder is the "archives" folder under rootDir, resolved to an
        // absolute path. For example, rootDir "/mnt/inst" gives "/mnt/inst/archives".
        final String defaultArchiveDir = new File(rootDir, ARCHIVES).getAbsolutePath();
        final String archiveDir = properties.getProperty(InstallWizardPropertyKey.ARCHIVES.get(), defaultArchiveDir);
        final File archiveDIRFromProperty = new File(archiveDir);
        // Order is kept: the property folder (or its default) comes first, then rootDir itself.
        // That order is the order passed to the archive-reading step.
        archiveDirs = new ArrayList<File>();
        archiveDirs.add(archiveDIRFromProperty);
        final File archiveDIRFromRoot = new File(rootDir);
        archiveDirs.add(archiveDIRFromRoot);

        connectionModeModel = modelFactory.createConnectionModeModel();

        // Usage data for memory and DVD use is recorded once, when the workflow is built, not when
        // it runs.
        UdcUtil.collectMemoryInfo(usageDataCollector);
        collectUDCDVDData(properties);
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder, InstallCommandStepFactory commandStepFactory) {
        // Native libraries are loaded as the first step, before the DVD-root check and archive
        // reading.
        addStep(commandStepFactory.createLoadNativeLibrariesStep(libDir.getAbsolutePath()));
        // Error out and don't continue running the installer if it is run from the dvd root
        addStep(commandStepFactory.createShowErrorIfRunningFromDVDRootStep());
        addStep(commandStepFactory.createStartReadingArchivesStep(archiveDirs.toArray(new File[archiveDirs.size()])));
        addStep(stepBuilder.buildWelcomeStep(connectionModeModel, commandStepFactory.createProxyConnectToServicesStep()));
    }

    @Override
    protected Object evaluateWorkflow(InstallWizardProperties installWizardProperties) {
        return connectionModeModel.get();
    }

    @Override
    protected Workflow createNewBranch(InstallWorkflowFactory workflowFactory, Properties properties) {
        // Any mode other than ONLINE, including null, takes the offline branch. That branch
        // records that a FIK was used.
        final ConnectionMode connectionMode = connectionModeModel.get();
        if (ConnectionMode.ONLINE.equals(connectionMode)) {
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_FIK_USED, Boolean.FALSE);
            return workflowFactory.createOnlineWorkflow(properties);
        }

        usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_FIK_USED, Boolean.TRUE);
        return workflowFactory.createOfflineWorkflow(properties);
    }

    private void collectUDCDVDData(final Properties properties) {
        // batDVD1Root takes precedence over root. One of the two must be set, because new
        // File(null) throws NullPointerException.
        final File batRoot = new File(properties.getProperty("batDVD1Root",
                properties.getProperty("root")));
        // DVD use is recorded only when a regular file named ".dvd1" exists directly in that
        // folder. Otherwise no DVD entry is added at all.
        if (new File(batRoot, ".dvd1").isFile()) {
            usageDataCollector.addData(UsageDataCollectorKey.USAGE_DATA_DVD_USED, "1");
        }
    }
}
