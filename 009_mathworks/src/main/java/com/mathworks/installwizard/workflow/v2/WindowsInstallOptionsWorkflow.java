/*
 * Sorts the given install options by type into desktop shortcut, start menu shortcut and license
 * service models, and ignores any other type. Its first step shows the minimal product note. Only
 * when a license service option exists, it then adds a panel for the license manager service,
 * showing its name, location and default license location, plus a step that validates that choice.
 * The shortcut options panel comes last. The value it evaluates to joins each option's context and
 * selection, and its branch is the installation workflow, given the same options array.
 */
package com.mathworks.installwizard.workflow.v2;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.service.Service;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.MinimalProducts;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;
import java.util.Properties;

/**
 * Shows the Windows install options: the license manager service (when offered) and the desktop
 * and start menu shortcuts, then leads into the installation workflow with the same options.
 */
final class WindowsInstallOptionsWorkflow extends AbstractBranchingInstallWorkflow<String> {
    private final Installer installer;
    private final File installFolder;
    private final InstallWizardContext installWizardContext;
    private final ValidatedFik validatedFik;
    /**
     * The same array is read by evaluateWorkflow and passed whole to the installation workflow, so
     * options of types with no panel here still go through.
     */
    private final InstallOption[] installOptions;
    private final Service licenseManagerService;
    private final LicenseLocationFactory licenseLocationFactory;
    private final Model<Boolean> lnuOnly;
    private final Model<String> jitInstallModel;
    private final Model<MinimalProducts> minimalProducts;
    /**
     * Not final because the constructor loop sets them; each stays null when no option of its type
     * is given.
     */
    private InstallOptionModel desktopOption;
    private InstallOptionModel startMenuOption;
    private InstallOptionModel licenseServiceOption;

    WindowsInstallOptionsWorkflow(final InstallModelFactory modelFactory,
                                  final InstallCommandStepFactory commandStepFactory,
                                  final InstallWorkflowFactory workflowFactory,
                                  final Installer installer,
                                  final File installFolder,
                                  final InstallWizardContext installWizardContext,
                                  final Properties properties,
                                  final ValidatedFik validatedFik,
                                  final InstallOption[] installOptions,
                                  final Service licenseManagerService,
                                  final LicenseLocationFactory licenseLocationFactory,
                                  final Model<Boolean> lnuOnly,
                                  final Model<String> jitInstallModel,
                                  final Model<MinimalProducts> minimalProducts) {
        super(modelFactory, commandStepFactory, workflowFactory, properties);
        this.installer = installer;
        this.installFolder = installFolder;
        this.installWizardContext = installWizardContext;
        this.validatedFik = validatedFik;
        this.installOptions = installOptions;
        this.licenseManagerService = licenseManagerService;
        this.licenseLocationFactory = licenseLocationFactory;
        this.lnuOnly = lnuOnly;
        this.jitInstallModel = jitInstallModel;
        this.minimalProducts = minimalProducts;

        // Types without a case are left alone; if a type repeats, the last option of it wins.
        for (final InstallOption option : installOptions) {
            switch (option.getType()) {
                case DESKTOP_SHORTCUT:
                    desktopOption = modelFactory.createDesktopOptionModel(option);
                    break;
                case START_MENU_SHORTCUT:
                    startMenuOption = modelFactory.createStartMenuOptionModel(option);
                    break;
                case LICENSE_SERVICE:
                    licenseServiceOption = modelFactory.createLicenseServiceModel(option);
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    protected void construct(final PanelStepBuilder stepBuilder, final InstallCommandStepFactory commandStepFactory) {
        addStep(commandStepFactory.createShowMinimalProductNoteStep(installer, minimalProducts));
        // Without a license service option, the panel and its validation step are both left out,
        // and the service and license location factory go unused.
        if (licenseServiceOption != null) {
            // The default is the network server license location for the absolute install folder
            // path.
            final String defaultLicenseLocation = licenseLocationFactory
                    .getNetworkServerLicenseLocation(installFolder.getAbsolutePath()).getLicenseLocation();
            addStep(stepBuilder.buildLicenseServicePanelStep(licenseServiceOption,
                    licenseManagerService.getDisplayName(),
                    new File(licenseManagerService.getLocation(installFolder)),
                    new File(defaultLicenseLocation)));
            addStep(commandStepFactory.createValidateLicenseServerSelectionStep(licenseServiceOption,
                    licenseManagerService, installFolder));
        }
        // Either model may be null here, when the options held no option of that type.
        addStep(stepBuilder.buildInstallationOptionsStep(desktopOption, startMenuOption));
    }

    @Override
    protected String evaluateWorkflow(final InstallWizardProperties wizardProperties) {
        // One context and selection pair per option, so any change of selection changes the value.
        final StringBuilder contextBuilder = new StringBuilder();
        for (final InstallOption option : installOptions) {
            // For example, a selected option whose context prints as "desktop" adds "desktoptrue";
            // a second, unselected one with context "startmenu" makes the value
            // "desktoptruestartmenufalse".
            contextBuilder.append(option.getContext()).append(option.isSelected());
        }
        return contextBuilder.toString();
    }

    @Override
    protected Workflow createNewBranch(final InstallWorkflowFactory workflowFactory, final Properties properties) {
        return workflowFactory.createInstallationWorkflow(installer, installFolder, installWizardContext, properties,
                validatedFik, installOptions, lnuOnly, jitInstallModel);
    }
}
