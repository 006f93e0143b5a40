package com.mathworks.installwizard.workflow;

import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.ValidatedFik;
import com.mathworks.installwizard.model.InstallWizardContext;
import com.mathworks.internal.mwaws.client.v5.MWAEntitlement;
import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.FileSystem;
import com.mathworks.wizard.model.Model;

import java.io.File;
import java.util.Properties;

public interface InstallWorkflowFactory {

	/**
	 * Create and return a workflow that begins the installation process.
	 * 
	 * @param sourceRoot
	 *            the root folder of the installation
	 * @param wrapperArchives
	 *            all available wrapper archives
	 * @return the selected {@link Workflow}
	 */
	public Workflow createInitialWorkflow(File sourceRoot, File[] wrapperArchives);

	/**
	 * Create and return a workflow that will lead the user through a path
	 * excluding a file installation key
	 * 
	 * @return the selected {@link Workflow}
	 */
	Workflow createNoFikWorkflow();

	/**
	 * Create and return a workflow that will lead the user through a path
	 * including a file installation key
	 * 
	 * @param installDir
	 *            the installation root
	 * @param properties
	 *            the command line properties
	 * @return the selected {@link Workflow}
	 */
	public Workflow createHasFikWorkflow(
			final String installDir,
			final Properties properties);

	/**
	 * Create a {@link Workflow} for a typical installation.
	 * 
	 * @param installer
	 *            the {@link Installer}
	 * @param commandLineProperties
	 *            the command line Properties
	 * @param validatedFik
	 *            the validated FIK
	 * @param installWizardContext
	 * @return the selected {@link Workflow}
	 */
	public Workflow createTypicalWorkflow(
			final Installer installer,
			final Properties commandLineProperties,
			final ValidatedFik validatedFik,
			final InstallWizardContext installWizardContext);

	/**
	 * Create a {@link Workflow} for selecting and installing one or more
	 * products using a specific {@link ValidatedFik}.
	 * 
	 * @param installer
	 *            the {@link Installer}
	 * @param commandLineProperties
	 *            the command line Properties
	 * @param validatedFik
	 *            the validated FIK
	 * @param installWizardContext
	 * @return the selected {@link Workflow}
	 */
	public Workflow createCustomWorkflow(
			final Installer installer,
			final Properties commandLineProperties,
			final ValidatedFik validatedFik,
			final InstallWizardContext installWizardContext);

	/**
	 * Create a {@link Workflow} for displaying information about selected
	 * products and initiating an installation.
	 * 
	 * @param install
	 *            the {@link Installer}
	 * @param installationFolder
	 *            the installation folder
	 * @param installWizardContext
	 *            the context
	 * @param commandLineProperties
	 *            the command line {@link Properties}
	 * @param validatedFik
	 *            the validated FIK
	 * @param installOptions
	 *            the install options set by the user or automatically
	 * @return the new {@link Workflow}
	 */
	public Workflow createInstallationWorkflow(
			final Installer install,
			final File installationFolder,
			final InstallWizardContext installWizardContext,
			final Properties commandLineProperties,
			final ValidatedFik validatedFik,
			final InstallOption[] installOptions);

	/**
	 * Create a {@link Workflow} for retrieving custom product-specific options.
	 * 
	 * @param install
	 *            the {@link Installer}
	 * @param installationFolder
	 *            the installation folder
	 * @param installWizardContext
	 *            the context
	 * @param commandLineProperties
	 *            the command line properties
	 * @param validatedFik
	 *            the validated FIK
	 * @param installOptions
	 *            the available installOptions
	 * @return the new {@link Workflow}
	 */
	public Workflow createCustomOptionsWorkflow(
			final Installer install,
			final File installationFolder,
			final InstallWizardContext installWizardContext,
			final Properties commandLineProperties,
			final ValidatedFik validatedFik,
			final InstallOption[] installOptions);

	/**
	 * Create a {@link Workflow} to guide the user through an offline
	 * installation.
	 * 
	 * @param commandLineProperties
	 *            the command line properties
	 * @return the new {@link Workflow}
	 */
	public Workflow createOfflineWorkflow(
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} to guide the user through an online
	 * installation.
	 * 
	 * @param commandLineProperties
	 *            the command line properties
	 * @return the new {@link Workflow}
	 */
	public Workflow createOnlineWorkflow(
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} to launch the login panel.
	 * 
	 * @param commandLineProperties
	 *            the command line properties
	 * @return {@link Workflow}
	 */
	public Workflow createLoginPanelWorkflow(final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} to log in to the online services
	 * 
	 * @param username
	 *            the username
	 * @param password
	 *            the password
	 * @param commandLineProperties
	 *            the command line properties
	 * @return {@link Workflow}
	 */
	public Workflow createLoginWorkflow(
			final String username,
			final String password,
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} to select an {@link MWAEntitlement} based on
	 * provided {@link MWAEntitlement} and username.
	 * 
	 * @param allAvailableEntitlements
	 *            all {@link MWAEntitlement} available to be selected
	 * @param username
	 *            the username of logged in user
	 * @param commandLineProperties
	 *            the command line properties
	 * @return {@link Workflow}
	 */
	public Workflow createEntitlementSelectionWorkflow(
			final MWAEntitlement[] allAvailableEntitlements,
			final String username,
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} for the offline installation option where the
	 * FIK provided by the user is valid.
	 * 
	 * @param validatedFik
	 * @param commandLineProperties
	 * @return new {@link Workflow}
	 */
	Workflow createOfflineFikWorkflow(
			final String validatedFik,
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} for the offline installation option where the
	 * FIK provided by the user is invalid.
	 * 
	 * @param invalidatedFik
	 * @param commandLineProperties
	 * @return new {@link Workflow}
	 */
	Workflow createOfflineInvalidFikWorkflow(
			final String invalidatedFik,
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} for the offline installation option where user
	 * has the Activation key.
	 * 
	 * @return new {@link Workflow}
	 */
	Workflow createOfflineActivationKeyWorkflow();

	/**
	 * Create a {@link Workflow} for the online installation option where FIK
	 * provided by the user is valid.
	 * 
	 * @param validatedFik
	 * @param commandLineProperties
	 * @return new {@link Workflow}
	 */
	Workflow createOnlineFikWorkflow(
			final String validatedFik,
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} for the online installation option where FIK
	 * provided by the user is invalid.
	 * 
	 * @param invalidatedFik
	 * @param commandLineProperties
	 * @return new {@link Workflow}
	 */
	Workflow createOnlineInvalidFikWorkflow(
			final String invalidatedFik,
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} for the online installation option where user
	 * has the Activation key.
	 * 
	 * @return new {@link Workflow}
	 */
	Workflow createOnlineActivationKeyWorkflow(
			final String validatedKey,
			final Properties commandLineProperties);

	/**
	 * Create new {@link Workflow} where the user has an activation key.
	 * 
	 * @param validatedActivationKey
	 *            validated activation key
	 * @param username
	 *            Logged on username
	 * @param commandLineProperties
	 *            {@link Properties}
	 * @return {@link Workflow}
	 */
	Workflow createHasActivationKeyWorkflow(
			final String validatedActivationKey,
			final String username,
			final Properties commandLineProperties);

	/**
	 * Create new {@link Workflow} when they need to create an account.
	 * 
	 * @param commandLineProperties
	 *            {@link Properties}
	 * @return new {@link Workflow}
	 */
	Workflow createCreateAccountWorkflow(
			final Properties commandLineProperties);

	/**
	 * Create a {@link Workflow} for the scenario where user has an entitlement.
	 * 
	 * @param selectedEntitlement
	 *            the {@link MWAEntitlement}
	 * @param username
	 *            the logged in user
	 * @return new {@link Workflow}
	 */
	Workflow createHasEntitlementWorkflow(
			final MWAEntitlement selectedEntitlement,
			final String username,
			final Properties commandLineProperties);

	/**
	 * Create new {@link Workflow} to enter or request new activation Key.
	 * 
	 * @param username
	 *            the logged in user
	 * @param commandLineProperties
	 *            the command line properties
	 * @return {@link Workflow}
	 */
	public Workflow createProvideActivationKeyWorkflow(
			final String username,
			final Properties commandLineProperties);

	/**
	 * Create a new {@link Workflow} for DWS enabled Installation Key
	 * 
	 * @param installationKey
	 *            the input Installation Key
	 * @param loggedInUserName
	 *            the logged in User name
	 * @param existingEntitlementID
	 *            The input Entitlement ID in case workflow created immediately
	 *            after logging on.
	 * @param commandLineProperties
	 * @param selectedentitlementModel
	 *            the model of the selected entitlement
	 * @return the new {@link Workflow}
	 */
	Workflow createDWSEnabledHasFikWorkflow(
			final String installationKey,
			final String loggedInUserName,
			final String existingEntitlementID,
			final Properties commandLineProperties,
			final Model<MWAEntitlement> selectedentitlementModel);

	/**
	 * Create a workflow which will
	 * <ul>
	 * <li>display installation notes</li>
	 * <li>display a final panel</li>
	 * <li>close the GUI</li>
	 * <li>delete WebService Archives (if requested)</li>
	 * <li>launch the activation registrar</li>
	 * </ul>
	 * 
	 * @param properties
	 *            command line properties
	 * @param installationDir
	 *            the installation directory
	 * @param confirmationBuilder
	 *            a {@link InstallWizardContext}
	 * @param installer
	 *            the configured {@link Installer}
	 * @param optionsSelectedByUser
	 *            an array of {@link InstallOption}s that were selected by the
	 *            user
	 * @return the new {@link Workflow}
	 */
	public Workflow createPostInstallationWorkflow(
			final Properties properties,
			final File installationDir,
			final InstallWizardContext confirmationBuilder,
			final ValidatedFik validatedFik,
			final Installer installer,
			final InstallOption[] optionsSelectedByUser);

	/**
	 * Create a {@link Workflow} for building an installer and creating wrapper
	 * archives.
	 * 
	 * @param commandLineProperties
	 *            command line properties
	 * @param validatedFik
	 *            an offline {@link ValidatedFik}
	 * @param typicalInstallLabelText
	 *            the Text for the Typical Install Label
	 * @return new {@link Workflow}
	 */
	public Workflow createBuildInstallerWorkflow(
			final Properties commandLineProperties,
			final Model<ValidatedFik> validatedFik,
			final String typicalInstallLabelText,
			final InstallWizardContext installwizardContext);

	/**
	 * Create a {@link Workflow} for selecting products, verifying install
	 * options, and initiating an installation.
	 */
	public Workflow createProductSelectionWorkflow(
			final Properties commandLineProperties,
			final Installer install,
			final ValidatedFik validatedFik,
			final InstallWizardContext installwizardContext,
			final DefaultedModel<String> installationFolderModel,
			final FileSystem fileSystem);

	/**
	 * Builds the email-verification workflow used for login. The three models are passed as
	 * references, so values written by this workflow are visible to the caller, and the other way
	 * round. The signature matches createEmailVerificationWorkflow.
	 */
	Workflow createEmailVerificationLoginWorkflow(
			final Properties commandLineProperties,
			final Model<String> emailAddressModel,
			final Model<String> userEnteredEmailAddressModel,
			final Model<String> verificationCode);
	
	/**
	 * Same argument list as createEmailVerificationLoginWorkflow. Both share the caller's models
	 * rather than copies of their values.
	 */
	Workflow createEmailVerificationWorkflow(
	        final Properties commandLineProperties,
	        final Model<String> emailAddressModel,
	        final Model<String> userEnteredEmailAddressModel,
	        final Model<String> verificationCode
			);
	
}
