/*
 * Builds the option lists an installer or uninstaller offers, choosing each option and its default
 * selection only from the product numbers in the given array. Product 0 brings the license-service
 * option and decides which license-file option appears. Product 94 suppresses every
 * file-association, shortcut and symbolic-link option. Products 1 and 28 bring their own
 * symbolic-link options. File associations are tied to a product number through the extension
 * table below. Subclasses supply the mex extension and the default selection for the symbolic
 * links.
 */
package com.mathworks.install;

import java.util.ArrayList;
import java.util.Collection;

public abstract class AbstractInstallOptionProvider implements InstallOptionProvider
{
    /**
     * Each extension here is listed in getAvailableFileAssociations and mapped to a product number
     * in getFileAssociationProductNumber, so a new one must be added in both places.
     */
    static final String M_EXT = ".m";
    static final String P_EXT = ".p";
    static final String MDL = ".mdl";
    static final String MUPHLP = ".muphlp";
    static final String MDLP = ".mdlp";
    static final String FIG = ".fig";
    static final String MAT = ".mat";
    static final String MU = ".mu";
    static final String MN = ".mn";
    static final String SSC = ".ssc";
    static final String XVC = ".xvc";
    static final String XVZ = ".xvz";
    static final String CTFX = ".ctfx";

    /**
     * Options are returned in the order they are added. Example with products {0} only: a selected
     * LICENSE_SERVICE carrying the user name, then SERVER_LICENSE_FILE, then all 14 file
     * associations unselected (none of their mapped products is present), and no shortcut or link
     * options, because nothing but product 0 is present.
     */
    @Override
    public InstallOption[] getDefaultInstallOptions(final Product[] products)
    {
        final Collection<InstallOption> installOptions = new ArrayList<InstallOption>();

        if (containsLicenseManager(products)) {
            // The option's value is the current OS user name, read from the user.name system
            // property.
            final InstallOption function =
                    new InstallOptionImpl(System.getProperty("user.name"),
                                          true,
                                          InstallOptionType.LICENSE_SERVICE);
            installOptions.add(function);

            final InstallOption licenseOption;
            // Product 0 together with any other entry gives the combined server-and-client license
            // file. Product 0 alone gives the server file only.
            if (containsAnythingOtherThanLicenseManager(products)) {
                licenseOption = new InstallOptionImpl(null,
                                                      true,
                                                      InstallOptionType.SERVER_AND_CLIENT_LICENSE_FILE);
            }
            else {
                licenseOption = new InstallOptionImpl(null,
                                                      true,
                                                      InstallOptionType.SERVER_LICENSE_FILE);
            }
            installOptions.add(licenseOption);
        }
        else {
            // Without product 0, only a client license file is offered, and it is preselected.
            final InstallOption licenseOption = new InstallOptionImpl(null,
                                                                      true,
                                                                      InstallOptionType.CLIENT_LICENSE_FILE);
            installOptions.add(licenseOption);
        }

        // When product 94 is in the array, everything below is skipped and only the license
        // options above are returned.
        if (!containsProduct(products, 94)) {
            final String[] fileAssociations = getAvailableFileAssociations();
            for (final String fileAssociation : fileAssociations) {
                // Selected only when the product mapped to the extension is present. For example,
                // ".fig" maps to 1, so it is checked when product 1 is being installed.
                final InstallOption fileAssociationOption =
                        new InstallOptionImpl(fileAssociation,
                                              containsProduct(products, getFileAssociationProductNumber(fileAssociation)),
                                              InstallOptionType.FILE_ASSOCIATION);
                installOptions.add(fileAssociationOption);
            }

            if (containsAnythingOtherThanLicenseManager(products)) {
                // The desktop shortcut is always offered unselected. The start-menu shortcut next
                // to it is preselected only when product 1 is present.
                final InstallOption desktopShortcutOption =
                        new InstallOptionImpl("",
                                              false,
                                              InstallOptionType.DESKTOP_SHORTCUT);
                installOptions.add(desktopShortcutOption);

                final InstallOption startMenuShortcutOption =
                        new InstallOptionImpl("",
                                              containsProduct(products, 1),
                                              InstallOptionType.START_MENU_SHORTCUT);
                installOptions.add(startMenuShortcutOption);
            }

            // Product 1 and product 28 each add two link options, whose default selection comes
            // from the subclass hooks.
            if (containsProduct(products, 1)) {
                final InstallOption mexSymLinkOption =
                        createSymbolicLinkOption(InstallOptionType.MEX_SYMBOLIC_LINK,
                                                 getMatlabSymLinkDefault());
                installOptions.add(mexSymLinkOption);

                final InstallOption matlabSymLinkOption =
                        createSymbolicLinkOption(InstallOptionType.MATLAB_SYMBOLIC_LINK,
                                                 getMatlabSymLinkDefault());
                installOptions.add(matlabSymLinkOption);
            }

            if (containsProduct(products, 28)) {
                final InstallOption mccSymLinkOption =
                        createSymbolicLinkOption(InstallOptionType.MCC_SYMBOLIC_LINK,
                                                 getCompilerSymLinkDefault());
                installOptions.add(mccSymLinkOption);

                final InstallOption mbuildSymLinkOption =
                        createSymbolicLinkOption(InstallOptionType.MBUILD_SYMBOLIC_LINK,
                                                 getCompilerSymLinkDefault());
                installOptions.add(mbuildSymLinkOption);
            }
        }

        // The ArrayList keeps insertion order, so callers see the options in the sequence built
        // above.
        return installOptions.toArray(new InstallOption[installOptions.size()]);
    }

    /**
     * Offered unselected, with no value.
     */
    public InstallOption getDefaultPreferencesOption()
    {
        return new InstallOptionImpl(null, false, InstallOptionType.DELETE_PREFERENCES);
    }

    /**
     * Unlike the install list, every option here except file associations is preselected. With
     * product 1 present, every file association is also preselected. Example with {1}: desktop and
     * start-menu shortcuts, the mex and matlab links, then all 14 associations, all selected. With
     * {0}: only LICENSE_SERVICE.
     */
    @Override
    public InstallOption[] getUninstallOptions(final Product[] products)
    {
        final Collection<InstallOption> installOptions = new ArrayList<InstallOption>();

        if (containsLicenseManager(products)) {
            final InstallOption function =
                    new InstallOptionImpl(System.getProperty("user.name"),
                                          true,
                                          InstallOptionType.LICENSE_SERVICE);
            installOptions.add(function);
        }

        if (!containsProduct(products, 94)) {
            // Product 0 alone yields no shortcut, link or association options during uninstall.
            if (containsAnythingOtherThanLicenseManager(products)) {
                if (containsProduct(products, 1)) {
                    final InstallOption desktopShortcutOption =
                            new InstallOptionImpl("", true, InstallOptionType.DESKTOP_SHORTCUT);
                    installOptions.add(desktopShortcutOption);

                    final InstallOption startMenuShortcutOption =
                            new InstallOptionImpl("", true, InstallOptionType.START_MENU_SHORTCUT);
                    installOptions.add(startMenuShortcutOption);

                    final InstallOption mexSymLinkOption =
                            createSymbolicLinkOption(InstallOptionType.MEX_SYMBOLIC_LINK, true);
                    installOptions.add(mexSymLinkOption);

                    final InstallOption matlabSymLinkOption =
                            createSymbolicLinkOption(InstallOptionType.MATLAB_SYMBOLIC_LINK, true);
                    installOptions.add(matlabSymLinkOption);
                }

                if (containsProduct(products, 28)) {
                    final InstallOption mccSymLinkOption =
                            createSymbolicLinkOption(InstallOptionType.MCC_SYMBOLIC_LINK, true);
                    installOptions.add(mccSymLinkOption);

                    final InstallOption mbuildSymLinkOption =
                            createSymbolicLinkOption(InstallOptionType.MBUILD_SYMBOLIC_LINK, true);
                    installOptions.add(mbuildSymLinkOption);
                }

                final String[] fileAssociations = getAvailableFileAssociations();
                for (final String fileAssociation : fileAssociations) {
                    final int productNumber = getFileAssociationProductNumber(fileAssociation);
                    // For example, ".mdl" maps to 2, so it is selected when product 2 or product 1
                    // is in the array.
                    final boolean isSelected = containsProduct(products, productNumber) ||
                                               containsProduct(products, 1);
                    final InstallOption fileAssociationOption = new InstallOptionImpl(fileAssociation,
                                                                                      isSelected,
                                                                                      InstallOptionType.FILE_ASSOCIATION);
                    installOptions.add(fileAssociationOption);
                }
            }
        }

        return installOptions.toArray(new InstallOption[installOptions.size()]);
    }

    /**
     * Every symbolic-link option has a null value and the fixed context "/usr/local/bin"; only its
     * type and selection vary.
     */
    private static InstallOption createSymbolicLinkOption(final InstallOptionType symLinkType,
                                                          final boolean isSelected)
    {
        final InstallOption symLinkOption = new InstallOptionImpl(null,
                                                                  isSelected,
                                                                  symLinkType);
        symLinkOption.setContext("/usr/local/bin");
        return symLinkOption;
    }

    /**
     * True when product 0 is absent, or when the array has more than one entry. {0} gives false,
     * {0, 1} gives true, and an empty array gives true.
     */
    private static boolean containsAnythingOtherThanLicenseManager(final Product[] products)
    {
        return !containsLicenseManager(products) || products.length > 1;
    }

    private static boolean containsLicenseManager(final Product[] products)
    {
        return containsProduct(products, 0);
    }

    /**
     * The mex extension comes from the subclass and sits between MDLP and MN in the returned
     * order, which is the order the options appear.
     */
    private String[] getAvailableFileAssociations()
    {
        return new String[] {CTFX, FIG, M_EXT, MAT, MDL, MDLP, getMexExtension(), MN, MU, MUPHLP, P_EXT, SSC, XVC, XVZ};
    }

    /**
     * Groups are tested in order with case-insensitive matching, so the first matching group wins.
     * An extension matching no group yields -1, which finds no product unless one reports -1.
     */
    private int getFileAssociationProductNumber(final String fileAssociation)
    {
        int result = -1;

        if (fileAssociation.equalsIgnoreCase(CTFX)) {
            result = 28;
        }
        else if (fileAssociation.equalsIgnoreCase(FIG) ||
                fileAssociation.equalsIgnoreCase(M_EXT) ||
                fileAssociation.equalsIgnoreCase(MAT) ||
                fileAssociation.equalsIgnoreCase(getMexExtension()) ||
                fileAssociation.equalsIgnoreCase(P_EXT)) {
            result = 1;
        }
        else if (fileAssociation.equalsIgnoreCase(MDL) ||
                fileAssociation.equalsIgnoreCase(MDLP)) {
            result = 2;
        }
        else if (fileAssociation.equalsIgnoreCase(MN) ||
                fileAssociation.equalsIgnoreCase(MU) ||
                fileAssociation.equalsIgnoreCase(MUPHLP) ||
                fileAssociation.equalsIgnoreCase(XVC) ||
                fileAssociation.equalsIgnoreCase(XVZ)) {
            result = 15;
        }
        else if (fileAssociation.equalsIgnoreCase(SSC)) {
            result = 104;
        }
        return result;
    }

    /**
     * Linear scan that stops at the first match; an empty array gives false.
     */
    private static boolean containsProduct(final Product[] products, final int productNumber)
    {
        for (final Product product : products) {
            if (product.getProductNumber() == productNumber) {
                return true;
            }
        }
        return false;
    }

    /**
     * Appended to the association list and mapped to product 1.
     */
    abstract String getMexExtension();

    /**
     * Default selection for the mex and matlab link options in the install list; the uninstall
     * list ignores it.
     */
    abstract boolean getMatlabSymLinkDefault();

    /**
     * Default selection for the mcc and mbuild link options in the install list.
     */
    abstract boolean getCompilerSymLinkDefault();
}
