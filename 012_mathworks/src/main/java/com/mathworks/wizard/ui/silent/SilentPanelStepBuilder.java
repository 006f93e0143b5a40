/*
 * Supplies the wizard steps for a silent run, where nothing is shown and each step either moves
 * straight on or stops the run. Each builder method reads its models once, when the step is built,
 * and returns one of two step kinds. A pass-through step advances on a forward visit. An exit step
 * logs an error text and exits with FAILED. Online connection mode and the login, account,
 * entitlement and activation panels all map to the welcome error. Both step kinds use the outer
 * builder's exit handler and logger, so the builder must be constructed, normally by Guice
 * injection, before any step exists.
 */
package com.mathworks.wizard.ui.silent;

import com.google.inject.Inject;
import com.mathworks.instutil.LicenseNumberProvider;
import com.mathworks.instutil.logging.AppLogger;
import com.mathworks.wizard.ExitHandler;
import com.mathworks.wizard.ExitStatus;
import com.mathworks.wizard.Step;
import com.mathworks.wizard.StepCallback;
import com.mathworks.wizard.model.AccessibleTableFormat;
import com.mathworks.wizard.model.BackgroundTask;
import com.mathworks.wizard.model.ConnectionMode;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.InstallOptionModel;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.model.OptionSelectedState;
import com.mathworks.wizard.model.ProductModel;
import com.mathworks.wizard.model.ProductTableFormat;
import com.mathworks.wizard.ui.CheckBoxConfiguration;
import com.mathworks.wizard.ui.panels.AbstractLoggingStep;
import com.mathworks.wizard.ui.panels.PanelStepBuilder;

import java.io.File;

final class SilentPanelStepBuilder implements PanelStepBuilder {
    /**
     * Shared by both inner step classes, which report ExitStatus.FAILED through it when a silent
     * run cannot continue.
     */
    private final ExitHandler exitHandler;
    /**
     * Read through the outer instance by each inner step constructor that passes a logger to its
     * base class.
     */
    private AppLogger appLogger;

    @Inject
    SilentPanelStepBuilder(ExitHandler exitHandler, AppLogger appLoggerInject) {
        this.exitHandler = exitHandler;
        this.appLogger = appLoggerInject;
    }

    @Override
    public Step buildWelcomeStep(Model<ConnectionMode> connectionMode, Step next) {
        // The equals call is made on the constant, so a null mode falls to the offline branch
        // instead of throwing: null gives a pass-through step, and ONLINE gives the welcome error
        // step.
        if (ConnectionMode.ONLINE.equals(connectionMode.get())) {
            return createOnlineNotSupportedStep();
        } else {
            return new SilentPanelStep();
        }
    }

    @Override
    public Step buildLicenseAgreementStep(Model<Boolean> acceptedLicense, String pageTitle) {
        // The acceptance flag is checked here, at build time; false yields a step that exits on
        // its first forward visit.
        if (!acceptedLicense.get()) {
            return new ExitImmediatelyStep(SilentResourceKeys.LICENSE_AGREEMENT_ERROR);
        } else {
            return new SilentPanelStep();
        }
    }

    @Override
    public Step buildFikStep(Model<Boolean> license, Model<String> fik) {
        // Only emptiness is checked: "" gives FIK_ERROR, while any non-empty key passes
        // unexamined. The license model is not read.
        if (fik.get().length() == 0) {
            return new ExitImmediatelyStep(SilentResourceKeys.FIK_ERROR);
        } else {
            return new SilentPanelStep();
        }
    }

    @Override
    public Step buildNextStepsStep(String nextStepsFilePath) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildTypicalCustomStep(Model<Boolean> installTypeTypical, String pageTitle) {
        return new SilentPanelStep();
    }

    @Override
    public <T> Step buildProductSelectionStep(final ProductModel<T> productModel, final ProductTableFormat<T> productTableFormat,
                                              final FileSystem fileSystem) {
        // With nothing selected the run stops with PRODUCT_SELECTION_ERROR; the table format and
        // file system are not used.
        if (!productModel.anySelected()) {
            return new ExitImmediatelyStep(SilentResourceKeys.PRODUCT_SELECTION_ERROR);
        } else {
            return new SilentPanelStep();
        }
    }

    @Override
    public Step buildInstallationOptionsStep(InstallOptionModel elcDirectory, InstallOptionModel mathrootDirectoryOption) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildSymlinkOnlyInstallationOptionsStep(InstallOptionModel symlinkBinArg) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildConfirmationStep(String summary) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildFolderSelectionStep(DefaultedModel<String> mathrootDirectoryModel, FileSystem fileSystem) {
        // The current value of the defaulted model is tested for emptiness only. The file system
        // is never read, which is why the one-argument overload can pass null.
        if (mathrootDirectoryModel.get().length() == 0) {
            return new ExitImmediatelyStep(SilentResourceKeys.FOLDER_SELECTION_ERROR);
        } else {
            return new SilentPanelStep();
        }
    }

    @Override
    public Step buildStatusStep(BackgroundTask backgroundTask, boolean showLogButton) {
        // Both visits ignore the callback, so unlike SilentPanelStep this step never calls
        // stepForward, and the background task argument is not used here.
        return new Step() {
            @Override
            public void reverseVisitStep(final StepCallback callback) {}

            @Override
            public void forwardVisitStep(final StepCallback callback) {}
        };
    }

    @Override
    public Step buildFinalPanelStep(final Model<CheckBoxConfiguration> registerFiletypes,
                                    final Model<CheckBoxConfiguration> executeFirstRunScript,
                                    final boolean errorsOccurred,
                                    final int registerOperationResults,
                                    final String productName) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildNotesStep(final String notesFilePath) {
        // The only pass-through step built with a message: "Notes: ", the platform line separator,
        // then the path itself, not the file's contents.
        return new SilentPanelStep("Notes: " + System.getProperty("line.separator") + notesFilePath);
    }

    @Override
    public <T> Step buildUninstallerProductSelectionStep(ProductModel<T> productModel, ProductTableFormat<T> productTableFormat, InstallOptionModel... miscModels) {
        // Same selection rule as the install product step; the extra option models are ignored.
        if (!productModel.anySelected()) {
            return new ExitImmediatelyStep(SilentResourceKeys.PRODUCT_SELECTION_ERROR);
        }
        return new SilentPanelStep();
    }

    @Override
    public Step buildUninstallerFinishStep() {
        return new SilentPanelStep();
    }

    /**
     *****************************************************************************************************************
     * Online-only panels all exit with an error message
     *****************************************************************************************************************
     */

    @Override
    public Step buildLoginPanelStep(Model<String> username, Model<String> password,
                                    Model<Boolean> networkLogin, Model<String> proxyServer, Model<OptionSelectedState> networkLicenseOption) {
        return createOnlineNotSupportedStep();
    }

    /**
     * Gives every online-dependent step the same WELCOME_ERROR exit step.
     */
    private Step createOnlineNotSupportedStep() {
        return new ExitImmediatelyStep(SilentResourceKeys.WELCOME_ERROR);
    }

    @Override
    public <T> Step buildEntitlementSelectionPanelStep(Model<T[]> productSelections, Model<T> selectedProductModel,
                                                       AccessibleTableFormat<T> tableFormat, Model<Boolean> productInformationAvailable,
                                                       Model<String> fikModel) {
        return createOnlineNotSupportedStep();
    }

    @Override
    public Step buildActivationKeyPanelStep(Model<String> activationKeyModel) {
        return createOnlineNotSupportedStep();
    }

    @Override
    public Step buildCreateAccountPanelStep(Model<String> emailModel, Model<String> lastNameModel,
                                            Model<String> firstNameModel, Model<String> phoneModel, Model<String> companyModel,
                                            Model<String> jobTitleModel, Model<String> passwordModel) {
        return createOnlineNotSupportedStep();
    }

    @Override
    public Step buildLicenseFilePanelStep(Model<String> licenseFileModel) {
        // Unlike the login, account, entitlement and activation panels, this one passes whenever a
        // license file path is set; an empty path gives LICENSE_FILE_ERROR.
        if (licenseFileModel.get().length() == 0) {
            return new ExitImmediatelyStep(SilentResourceKeys.LICENSE_FILE_ERROR);
        } else {
            return new SilentPanelStep();
        }
    }

    @Override
    public Step buildLicenseServicePanelStep(InstallOptionModel licenseServerNameModel,
                                             String localHostName, File serverLimits, File hostInfo) {
        // The server name, host name and files are not checked, so this step always passes.
        return new SilentPanelStep();
    }

    @Override
    public Step buildVerifyEmailAddressPanelStep(Model<String> emailModel, Model<String> warningMessageModel) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildLoginPanelStep(Model<String> username, Model<String> password,
                                    Model<OptionSelectedState> networkLicenseOption) {
        return createOnlineNotSupportedStep();
    }

    @Override
    public Step buildFolderSelectionStep(DefaultedModel<String> mathrootDirectoryModel) {
        // Delegates with a null file system, which the two-argument version never reads.
        return buildFolderSelectionStep(mathrootDirectoryModel, null);
    }

    @Override
    public Step buildLinuxInstallationOptionsStep(InstallOptionModel symlinkBinArg) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildDownloadConfirmationStep(String summary) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildDownloadFinalPanelStep(int downloadSize, String downloadLocation,
                                            Model<CheckBoxConfiguration> openLocation) {
        return new SilentPanelStep();
    }

    @Override
    public <T> Step buildUninstallerProductSelectionStep(ProductModel<T> productModel, ProductTableFormat<T> productTableFormat,
                                                         Model<Boolean> showProductTable, InstallOptionModel... miscModels) {
        // Drops the table-visibility model and delegates, so the product selection check is
        // identical in both overloads.
        return buildUninstallerProductSelectionStep(productModel, productTableFormat, miscModels);
    }

    @Override
    public Step buildUninstallerFinishStep(Model<Boolean> isRemoved) {
        return new SilentPanelStep();
    }

    @Override
    public Step buildLicenseNumberStep(LicenseNumberProvider licenseNumberProvider) {
        return new SilentPanelStep();
    }

    /**
     * Pass-through step: forward visits advance at once, and a backward visit ends the run with
     * FAILED.
     */
    private class SilentPanelStep extends AbstractLoggingStep {

        SilentPanelStep(String message) {
            // Hands the outer logger and the text to the logging base class, which is given
            // nothing by the no-argument constructor.
            super(SilentPanelStepBuilder.this.appLogger, message);
        }

        SilentPanelStep() {
            //log nothing
        }

        @Override
        public void reverseVisitStep(final StepCallback callback) {
            // Going back is treated as a failure and exits instead of returning to an earlier
            // step.
            exitHandler.exit(ExitStatus.FAILED);
        }

        @Override
        public void forwardVisitStep(StepCallback callback) {
            // The base visit runs first, so whatever it does for this step happens before control
            // passes to the next step.
            super.forwardVisitStep(callback);
            callback.stepForward();
        }
    }

    /**
     * Exit step: resolves its message text from the resource bundle when it is built, with no
     * substitutions.
     */
    private class ExitImmediatelyStep extends AbstractLoggingStep {

        ExitImmediatelyStep(SilentResourceKeys message) {
            super(SilentPanelStepBuilder.this.appLogger, message.getString());
        }

        @Override
        public void reverseVisitStep(final StepCallback callback) {
            // Nothing to do when going back
        }

        @Override
        public void forwardVisitStep(StepCallback callback) {
            super.forwardVisitStep(callback);
            // The callback is never advanced; the run ends with FAILED after the base visit.
            exitHandler.exit(ExitStatus.FAILED);
        }
    }

    @Override
    public Step buildDownloadInstallPanelStep(Model<Boolean> download) {
        // The download-or-install choice is not read, so this step always passes.
        return new SilentPanelStep();
    }
}
