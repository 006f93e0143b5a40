/*
 * Builds every Workflow the install wizard uses, from one set of collaborators fixed at
 * construction: the model factory, command step factory, host id provider, installer properties,
 * service and license-location factories, platform and registry. Most create methods forward those
 * collaborators and their own arguments to a workflow constructor. They also pass this factory, so
 * the new workflow can ask it for the branch that follows; for example, the custom options
 * workflow's createNewBranch calls createInstallationWorkflow. The constructor seeds the initial
 * activation settings from the installer properties. The online and DWS fik paths switch on
 * whether those properties carry a login token. Subclasses such as the default factory add the
 * offline workflow.
 */
package com.mathworks.installwizard.workflow;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.installwizard.command.InstallCommandStepFactory;
import com.mathworks.installwizard.model.InstallModelFactory;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.installwizard.model.InstallWizardProperties;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.Registry;
import com.mathworks.instutil.licensefiles.LicenseLocationFactory;
import com.mathworks.instutil.system.HostIdProvider;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.PropertyKey;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;

import java.io.File;
import java.util.Properties;

/**
 * Base class for other {@link InstallWorkflowFactory} implementations.
 */
public abstract class AbstractInstallWorkflowFactory implements InstallWorkflowFactory {

	private final InstallModelFactory modelFactory;
	private final InstallCommandStepFactory commandStepFactory;
	private final HostIdProvider hostIdProvider;
	/**
	 * Built once in the constructor from the installer properties; every initial workflow is given
	 * its properties.
	 */
	private final InstallWizardProperties initialActivationProperties;
	/**
	 * Wraps the constructor's Properties as defaults rather than copying them, so getProperty
	 * falls back to the caller's object and still sees entries the caller adds or changes later;
	 * read here for TOKEN and EMAIL.
	 */
	private final Properties installerProperties;
	private final ServiceFactory serviceFactory;
	private final LicenseLocationFactory licenseLocationFactory;
	private final Platform platform;
	private final Registry registry;

	public AbstractInstallWorkflowFactory(final InstallModelFactory modelFactory,
										final InstallCommandStepFactory commandStepFactory,
										final HostIdProvider hostIdProvider,
										final Properties installerProperties,
										final ServiceFactory serviceFactory,
                                        final LicenseLocationFactory licenseLocationFactory,
										final Platform platform,
										final Registry registry) {
		this.modelFactory = modelFactory;
		this.commandStepFactory = commandStepFactory;
		this.hostIdProvider = hostIdProvider;
		this.platform = platform;
		this.registry = registry;
		this.installerProperties = new Properties(installerProperties);
		this.serviceFactory = serviceFactory;
		// This must come after modelFactory is assigned, since the settings object comes from it.
		// For each of the LWS, AWS and activation properties file keys, getProperty returns null
		// when the key is absent, and that null is handed to the setter as is.
		this.initialActivationProperties = this.modelFactory.createProperties();
		final String lws = installerProperties.getProperty(PropertyKey.LWS.get());
		this.initialActivationProperties.setLWS(lws);
		this.initialActivationProperties.setAWS(installerProperties.getProperty(PropertyKey.AWS.get()));
		this.initialActivationProperties.setPropertiesFile(installerProperties.getProperty(PropertyKey.ACTIVATION_PROPERTIES_FILE.get()));
        this.licenseLocationFactory = licenseLocationFactory;
	}

	@Override
	public final Workflow createInitialWorkflow(final File activationMatlabRoot, final File[] workflowOverrides) {
		// Each call builds a new initial workflow, seeded with the LWS, AWS and properties-file
		// values captured in the constructor, plus the given activation root and override files.
		return new InitialWorkflow(this.modelFactory, this.commandStepFactory, this, activationMatlabRoot,
				workflowOverrides, this.initialActivationProperties.getProperties());
	}

	@Override
	public final Workflow createNoFikWorkflow() {
		// Built from the host id provider alone; this factory, the models and the saved properties
		// are not passed to it.
		return new NoFikWorkflow(this.hostIdProvider);
	}

	@Override
	public final Workflow createHasFikWorkflow(final String fikText,
			final Properties propertiesSaved) {
		// Uses the overload without a context; createDWSEnabledHasFikWorkflow uses the one that
		// also takes a context built from a MATLAB root.
		return new HasFikWorkflow(this.modelFactory, this.commandStepFactory, this, fikText, propertiesSaved);
	}

	@Override
	public final Workflow createTypicalWorkflow(final Installer install,
			final Properties propertiesSaved,
			final ValidatedFik validatedFik,
			final InstallWizardContext installWizardContext) {
		// The typical workflow is the only one that also receives the platform and registry.
		return new TypicalWorkflow(this.modelFactory, this.commandStepFactory, this, install, propertiesSaved,
				validatedFik, installWizardContext, this.platform, this.registry);
	}

	@Override
	public final Workflow createCustomWorkflow(final Installer install,
			final Properties propertiesSaved,
			final ValidatedFik validatedFik,
			final InstallWizardContext installWizardContext) {
		return new CustomWorkflow(this.modelFactory, this.commandStepFactory, this, install, propertiesSaved,
				validatedFik, installWizardContext);
	}

	/**
	 * Create a workflow for installing
	 * 
	 * @param install
	 *            Java API for product installation
	 * @param destination
	 *            The folder into which to install the products
	 * @param installWizardContext
	 *            Context information about the install wizard
	 * @param propertiesSaved
	 * @param firstCDValidatedFik
	 * @param selectedOptions
	 *            The installation options selected by the user.
	 * @return a workflow
	 */
	@Override
	public final Workflow createInstallationWorkflow(final Installer install,
			final File destination,
			final InstallWizardContext installWizardContext,
			final Properties propertiesSaved,
			final ValidatedFik firstCDValidatedFik,
			final InstallOption[] selectedOptions) {
		return new InstallationWorkflow(this.modelFactory, this.commandStepFactory, this, install, destination,
				installWizardContext, propertiesSaved, firstCDValidatedFik, selectedOptions);
	}

	@Override
	public final Workflow createCustomOptionsWorkflow(final Installer install,
			final File destination,
			final InstallWizardContext installWizardContext,
			final Properties propertiesSaved,
			final ValidatedFik firstCDValidatedFik,
			final InstallOption[] availableOptions) {
		// Each call asks the service factory for a fresh license manager service and passes the
		// license location factory along; the custom options workflow uses both for its license
		// service panel and validation step.
		return new CustomOptionsWorkflow(this.modelFactory, commandStepFactory, this, install, destination,
				installWizardContext, propertiesSaved, firstCDValidatedFik, availableOptions, this.serviceFactory.createLicenseManagerService(), this.licenseLocationFactory);
	}

	@Override
	public final Workflow createOnlineWorkflow(final Properties propertiesSaved) {
		// Pre-logged-in path. When the installer properties hold a TOKEN entry, its value and the
		// EMAIL entry (null if EMAIL is absent) go to the pre-logged-in online workflow. Otherwise
		// the ordinary online workflow is built from the saved properties alone.
		if (isPreLoggedIn()) {
			return new PreLoggedInOnlineWorkflow(this.modelFactory, 
					this.commandStepFactory, 
					this, 
					propertiesSaved, 
					getPreLoggedInToken(this.installerProperties),
					this.installerProperties.getProperty(PropertyKey.EMAIL.get()));
			
		}

		return new OnlineWorkflow(this.modelFactory, this.commandStepFactory, this, propertiesSaved);
	}

	@Override
	public final Workflow createLoginPanelWorkflow(final Properties propertiesSaved) {
		return new LoginPanelWorkflow(this.modelFactory, this.commandStepFactory, this, propertiesSaved);
	}
	
	private boolean isPreLoggedIn() {
		// True whenever the TOKEN key is present, even with an empty value, because getProperty
		// then returns "" rather than null. The lookup also reaches the constructor's Properties
		// through the defaults chain.
		return getPreLoggedInToken(this.installerProperties) != null;
	}
	
	private static String getPreLoggedInToken(final Properties installerProperties) {
		return installerProperties.getProperty(PropertyKey.TOKEN.get());
	}

	@Override
	public final Workflow createLoginWorkflow(final String email, 
												final String password, 
												final Properties propertiesSaved) {
		return new LoginWorkflow(this.modelFactory, this.commandStepFactory, 
									this, email, password, propertiesSaved);
	}

	@Override
	public final Workflow createEntitlementSelectionWorkflow(final MWAEntitlement[] entitlements,
													final String email,
													final Properties propertiesSaved) {
		return new EntitlementSelectionWorkflow(this.modelFactory, this.commandStepFactory, this,
												entitlements, email, propertiesSaved);
	}

	@Override
	public final Workflow createOfflineFikWorkflow(final String validFik,
													final Properties propertiesSaved) {
		return new OfflineFikWorkflow(this.modelFactory, this.commandStepFactory, this,
												validFik, propertiesSaved);
	}

	@Override
	public final Workflow createOfflineInvalidFikWorkflow(final String invalidFik,
															final Properties propertiesSaved) {
		return new OfflineInvalidFikWorkflow(this.modelFactory, this.commandStepFactory, this,
												invalidFik, propertiesSaved);
	}

	@Override
	public final Workflow createOfflineActivationKeyWorkflow() {
		// Built from the command step factory alone; neither this factory nor any saved properties
		// are passed.
		return new OfflineActivationKeyWorkflow(this.commandStepFactory);
	}
	
	@Override
	public final Workflow createOnlineFikWorkflow(final String validFik,
													final Properties propertiesSaved) {
		return new OnlineFikWorkflow(this.modelFactory, this.commandStepFactory, this,
												validFik, propertiesSaved);
	}

	@Override
	public final Workflow createOnlineInvalidFikWorkflow(final String invalidFik,
															final Properties propertiesSaved) {
		return new OnlineInvalidFikWorkflow(this.modelFactory, this.commandStepFactory, this,
								invalidFik, propertiesSaved);
	}
	
	@Override
	public final Workflow createOnlineActivationKeyWorkflow(final String validFik,
															final Properties propertiesSaved) {
		return new OnlineActivationKeyWorkflow(this.modelFactory, this.commandStepFactory, this,
								validFik, propertiesSaved);
	}

	@Override
	public final Workflow createHasActivationKeyWorkflow(final String validFik,
													final String email,
													final Properties propertiesSaved) {
		return new HasActivationKeyWorkflow(this.modelFactory, this.commandStepFactory, this,
												validFik,email, propertiesSaved);
	}

	@Override
	public final Workflow createCreateAccountWorkflow(final Properties propertiesSaved) {
		return new CreateAccountWorkflow(this.modelFactory, this.commandStepFactory, this,
											propertiesSaved);
	}

	@Override
	public final Workflow createHasEntitlementWorkflow(final MWAEntitlement entitlement,
														final String email,
														final Properties propertiesSaved) {
		return new HasEntitlementWorkflow(this.modelFactory, this.commandStepFactory, this,
												entitlement, email, propertiesSaved);
	}

	@Override
	public final Workflow createProvideActivationKeyWorkflow(final String activationKey,
															final Properties propertiesSaved) {
		return new ProvideActivationKeyWorkflow(this.modelFactory, this.commandStepFactory, this,
													activationKey, propertiesSaved);
	}
	
	@Override
	public final Workflow createDWSEnabledHasFikWorkflow(final String fik, 
														 final String loginToken,
														 final  String matlabRoot, 
														 final Properties propertiesSaved,
														 final Model<MWAEntitlement> entitlement) {
		
		// The context is created before the branch is chosen, so whichever workflow is returned
		// gets a context built from the same MATLAB root.
		final InstallWizardContext context = this.modelFactory.createContext(matlabRoot);
		
		// The DWS-enabled workflow is built only when the caller gives a non-empty login token and
		// the installer properties hold no TOKEN. For example, a token of null or "" gives
		// HasFikWorkflow, and so does token "t" when TOKEN is set. In those cases the entitlement
		// model is not used.
		if ((loginToken == null) || "".equalsIgnoreCase(loginToken) ||  this.isPreLoggedIn()) {
			return new HasFikWorkflow(this.modelFactory, this.commandStepFactory, this, fik, context, propertiesSaved);
		} else {
			return new DWSEnabledHasFikWorkflow(this.modelFactory, this.commandStepFactory, this, fik,
					loginToken, context, propertiesSaved, entitlement);
		}
	}

	@Override
	public final Workflow createBuildInstallerWorkflow(final Properties propertiesSaved,
														final Model<ValidatedFik> validatedFik,
														final String installerDir,
														final InstallWizardContext installWizardContext) {
		return new BuildInstallerWorkflow(this.modelFactory, this.commandStepFactory, this, propertiesSaved,
											validatedFik, installerDir, installWizardContext);
	}

	@Override
	public final Workflow createProductSelectionWorkflow(final Properties propertiesSaved,
															final Installer install,
															final ValidatedFik validatedFik,
															final InstallWizardContext installWizardContext,
															final DefaultedModel<String> folderModel,
															final FileSystem fileSystem) {
		return new ProductSelectionWorkflow(this.modelFactory, this.commandStepFactory, this, propertiesSaved,
												install, validatedFik, installWizardContext, folderModel, fileSystem);
	}
	
	
	/**
	 * This method and the two after it are not final, unlike the other create methods here, so
	 * subclasses may replace them.
	 */
	@Override
	public Workflow createEmailVerificationLoginWorkflow(Properties propertiesSaved, 
			final Model<String> emailModel,
			final Model<String> passwordModel,
			final Model<String> messageModel) {
		return new EmailVerificationLoginWorkflow(this.modelFactory, this.commandStepFactory, this, 
					emailModel, passwordModel, messageModel, propertiesSaved);
	}

	@Override
	public Workflow createEmailVerificationWorkflow(Properties propertiesSaved, 
						final Model<String> emailModel,
						final Model<String> passwordModel,
						final Model<String> messageModel) {
		return new EmailVerificationWorkflow(this.modelFactory, this.commandStepFactory, this, 
						emailModel, passwordModel, messageModel, propertiesSaved);
	}

	@Override
	public Workflow createPostInstallationWorkflow(Properties propertiesSaved,
			File destination,
			InstallWizardContext installWizardContext, 
			ValidatedFik validatedFik,
			Installer installer, 
			InstallOption[] selectedOptions) {
		
		// Receives neither this factory nor the platform. The arguments are reordered: the
		// installer comes before the options, and validatedFik goes last.
		return new PostInstallationWorkflow(modelFactory, commandStepFactory, propertiesSaved, 
				destination, installWizardContext, installer, selectedOptions, validatedFik);
	}
}
