/*
 * Adapts the install core's InstallConfiguration calls, which carry little more than a target
 * path, products and a command factory, to abstract hooks that also take a platform, installer
 * requirements, hyperlinks, a service factory or properties. Most final core methods forward to
 * one hook and fill the missing arguments with null, a new PlatformImpl, the default locale, the
 * system properties or an empty product array, so subclasses implement only the hooks. Subclasses
 * also get helpers that test for Windows plus a list of conditions before adding a command, and
 * helpers that read where the application is recorded in the registry from its name and version.
 */
package com.mathworks.install_core_common;

import com.mathworks.install.AvailableProduct;
import com.mathworks.install.InstallConfiguration;
import com.mathworks.install.InstallOption;
import com.mathworks.install.Installer;
import com.mathworks.install.InstallerRequirements;
import com.mathworks.install.Product;
import com.mathworks.install.command.Command;
import com.mathworks.install.command.CommandFactory;
import com.mathworks.install.condition.ArchConditions;
import com.mathworks.install.condition.Condition;
import com.mathworks.install.service.ServiceFactory;
import com.mathworks.instutil.IO;
import com.mathworks.instutil.InstutilResourceKeys;
import com.mathworks.instutil.Platform;
import com.mathworks.instutil.PlatformImpl;
import com.mathworks.instutil.Registry;
import com.mathworks.net.hyperlink.HyperlinkProvider;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.Locale;
import java.util.Properties;

/**
 * Base of the install configurations written against the newer hooks (with the products and the
 * installer requirements at hand); it answers the install core's InstallConfiguration calls
 * through them. The core hands these configurations no requirements, hyperlinks or installer, so
 * those arguments are null here.
 */
public abstract class AbstractMathworksInstallConfiguration implements InstallConfiguration {

    /**
     * Shared empty array handed to hooks when the core call supplies no products, so hooks get an
     * empty array rather than null.
     */
    private static final Product[] NO_PRODUCTS = new Product[0];

    /**
     * True when one of the active products is the runtime product of that number.
     */
    public enum MatlabRuntimeProductConditions implements Condition {
        MATLAB_Runtime_Base_Product(35000),
        MATLAB_Runtime_NET_Product(35010);

        private final int productNumber;

        MatlabRuntimeProductConditions(final int productNumber) {
            this.productNumber = productNumber;
        }

        /**
         * Linear scan that stops at the first matching product number; the architecture string
         * plays no part, and an empty collection gives false.
         */
        public boolean isSatisfied(final String arch, final Collection<Product> activeProducts) {
            for (final Product product : activeProducts) {
                if (product.getProductNumber() == productNumber) {
                    return true;
                }
            }
            return false;
        }
    }

    /**
     * Hook behind the two-argument createStartMenuShortcutCommands, which passes null requirements
     * and a PlatformImpl newly built on each call.
     */
    public abstract Command[] createStartMenuShortcutCommands(CommandFactory commandFactory,
                                                              InstallerRequirements installerRequirements,
                                                              Platform platform);

    public abstract Command[] createDesktopShortcutCommands(String preferenceDir, CommandFactory commandFactory,
                                                            InstallerRequirements installerRequirements);

    public abstract Command[] createRegisterUninstallerCommands(String binDirectory, Product[] selectedProducts,
                                                                CommandFactory commandFactory,
                                                                InstallerRequirements installerRequirements);

    public abstract String[] getSetupNotes(File startDir, InstallOption[] installOptions,
                                           HyperlinkProvider hyperlinkProvider, String selectedLocale,
                                           Installer installer);

    public abstract Command[] getAdditionalPostInstallCommands(String binDirectory, Product[] selectedProducts,
                                                               CommandFactory commandFactory,
                                                               ServiceFactory serviceFactory, IO io,
                                                               Properties props);

    public abstract Command[] getAdditionalPostUninstallCommands(String preferenceDir, Product[] products,
                                                                 CommandFactory commandFactory, IO io);

    public abstract String getDefaultInstallationDirectory(Platform platform, Product[] selectedProducts);

    public abstract String getUsageId(String binDirectory, Product[] selectedProducts);

    public abstract String getUsageString(String binDirectory, Product[] selectedProducts);

    /**
     * Used with getApplicationVersion to form the registry key in getApplicationLocation, where
     * the first argument is the architecture string even though the parameter is named product.
     */
    protected abstract String getApplicationName(String product, Collection<? extends Product> productInfos);

    protected abstract String getApplicationVersion(String product, Collection<? extends Product> productInfos);

    protected abstract void addAdditionalRegisterApplicationCommands(String preferenceDir,
                                                                     CommandFactory commandFactory,
                                                                     Collection<Command> commands,
                                                                     Collection<Product> selectedProducts);

    /**
     * Does nothing by default. The one-argument deactivateInstallation calls this with an empty
     * path, no products and the product base numbers as licensePaths, so an override finds those
     * numbers in the third argument.
     */
    public void deactivateInstallation(final String targetPath, final Product[] products,
                                       final String[] licensePaths) {
    }

    public final String getReleaseString() {
        return InstutilResourceKeys.RELEASE.getString();
    }

    /**
     * targetRoot is not passed on; the hook sees only the command factory, null requirements and a
     * fresh PlatformImpl.
     */
    public final Command[] createStartMenuShortcutCommands(final String targetRoot,
                                                           final CommandFactory commandFactory) {
        return createStartMenuShortcutCommands(commandFactory, null, new PlatformImpl());
    }

    public final Command[] createDesktopShortcutCommands(final String targetRoot,
                                                         final CommandFactory commandFactory) {
        // targetRoot becomes the hook's preferenceDir.
        return createDesktopShortcutCommands(targetRoot, commandFactory, null);
    }

    public final Command[] createRegisterApplicationCommands(final String targetRoot, final Product[] products,
                                                             final CommandFactory commandFactory) {
        // Collects the commands the subclass adds into a fresh list, then copies them into an
        // array of matching size; if the hook adds nothing, the result is an empty array.
        final Collection<Command> commands = new ArrayList<Command>();
        // Arrays.asList wraps products as a fixed-size view, so the hook can read it, but adding
        // or removing throws UnsupportedOperationException; a null products array throws
        // NullPointerException here.
        addAdditionalRegisterApplicationCommands(targetRoot, commandFactory, commands, Arrays.asList(products));
        return commands.toArray(new Command[commands.size()]);
    }

    public final Command[] createRegisterUninstallerCommands(final String targetRoot, final Product[] products,
                                                             final CommandFactory commandFactory) {
        return createRegisterUninstallerCommands(targetRoot, products, commandFactory, null);
    }

    public final String[] getSetupNotes(final File licenseFile, final AvailableProduct[] availableProducts,
                                        final InstallOption[] installOptions) {
        // The license file becomes the hook's startDir and availableProducts are dropped. The
        // locale string is the JVM default in Locale.toString form, such as en_US.
        return getSetupNotes(licenseFile, installOptions, null, Locale.getDefault().toString(), null);
    }

    public final Command[] getPostInstallCommands(final String copyDirectory, final Product[] successfulProducts,
                                                  final CommandFactory commandFactory, final IO ioUtil) {
        // The service factory is null, and the hook gets the process-wide System properties object
        // itself, so anything it changes there is seen by the whole JVM.
        return getAdditionalPostInstallCommands(copyDirectory, successfulProducts, commandFactory, null, ioUtil,
                                                System.getProperties());
    }

    public final String getDefaultInstallationDirectory(final Platform platform) {
        // Asked before any product is chosen, so the hook must cope with an empty selection.
        return getDefaultInstallationDirectory(platform, NO_PRODUCTS);
    }

    public final Command[] getPostUninstallCommands(final String targetDirectory,
                                                    final Product[] uninstallableProducts,
                                                    final CommandFactory commandFactory, final IO ioUtil) {
        return getAdditionalPostUninstallCommands(targetDirectory, uninstallableProducts, commandFactory, ioUtil);
    }

    public final void deactivateInstallation(final String[] productBaseNumbers) {
        // An empty path and no products; the numbers arrive as the hook's licensePaths.
        deactivateInstallation("", NO_PRODUCTS, productBaseNumbers);
    }

    public final String getUsageId() {
        // An empty bin directory and no products are all the hook gets here.
        return getUsageId("", NO_PRODUCTS);
    }

    public final String getUsageString() {
        return getUsageString("", NO_PRODUCTS);
    }

    /**
     * True only on Windows and when every condition holds. Checking stops at the first failure, so
     * later conditions are not evaluated, and an empty conditions array reduces this to the
     * Windows check alone.
     */
    protected final boolean checkIfOnWindowsAndAllConditionsSatisfied(final String arch, final List<Product> products,
                                                                     final Condition[] conditions) {
        if (!ArchConditions.WINDOWS.isSatisfied(arch, products)) {
            return false;
        }
        for (final Condition condition : conditions) {
            if (!condition.isSatisfied(arch, products)) {
                return false;
            }
        }
        return true;
    }

    protected final void addIfOnWindowsAndAllConditionsSatisfied(final String arch, final List<Product> products,
                                                                 final Collection<Command> commands,
                                                                 final Command command,
                                                                 final Condition[] conditions) {
        // The command is added at most once, and only when the combined check passes.
        if (checkIfOnWindowsAndAllConditionsSatisfied(arch, products, conditions)) {
            commands.add(command);
        }
    }

    protected final boolean isApplicationLocationStoredInRegistry(final Registry registry, final String arch,
                                                                  final Product[] products) {
        final String location = getApplicationLocation(registry, arch, products);
        // A null or empty location both count as not recorded.
        return location != null && !location.isEmpty();
    }

    /**
     * The folder recorded by the application's registry key, which ends in its name and version.
     */
    protected final String getApplicationLocation(final Registry registry, final String arch,
                                                  final Product[] products) {
        // The name and version come from the subclass hooks, given the architecture string. For
        // example, name App and version 1.0 give the key ending in App\1.0 under the fixed
        // Software path in HKEY_LOCAL_MACHINE.
        final List<Product> productList = Arrays.asList(products);
        return registry.getRegKeyValue("HKEY_LOCAL_MACHINE", "Software\\MathWorks\\"
                + getApplicationName(arch, productList) + "\\" + getApplicationVersion(arch, productList), "");
    }
}
