/*
 * Declares the mutable state of a shared installer session as paired getters and setters: product
 * selection, archive and destination folders, installer builder and instance, release data,
 * workflow with its state and type, entitlement, library folder, basecodes, error texts, exit
 * status and several Boolean flags. Every setter declares a return value, whose meaning is left to
 * implementations. Many values are typed as Object, so callers cast them back to what they stored.
 */
package com.mathworks.installservicehandler.context;

import com.mathworks.instutil.Platform;

public interface SharedInstallerServiceContext extends InjectableContextWithLogin {

    Object setProductSelection(Object productSelection);

    Object getProductSelection();

    String getUserArchiveLocation();

    String setUserArchiveLocation(String archiveLocation);

    Object getInstallerBuilder();

    Object setInstallerBuilder(Object installerBuilder);

    Object getValidatedFik();

    Object setValidatedFik(Object validatedFik);

    Object setInstallerInstance(Object installerInstance);

    Object getInstallerInstance();

    Object setReleaseData(Object releaseData);

    Object getReleaseData();

    String getDestinationFolder();

    String setDestinationFolder(String destinationFolder);

    Object setWorkflow(Object workflow);

    Object getWorkflow();

    String setCurrentState(String state);

    String getCurrentState();

    String getWorkFlowType();

    String setWorkFlowType(String workflowType);

    String getSelectedEntitlementId();

    String setSelectedEntitlementId(String selectedEntitlementId);

    Object getSelectedEntitlement();

    Object setSelectedEntitlement(Object selectedEntitlement);

    String getLibDir();

    /**
     * The only setter with two arguments, and it returns Object although getLibDir returns String.
     */
    Object setLibDir(String libDir, Platform platform);

    String[] setBasecodes(String[] basecodes);

    String[] getBasecodes();

    String setFolderErrorMessage(String folderErrorMessage);

    String getFolderErrorMessage();

    Object setExitStatus(Object object);

    Object getExitStatus();

    /**
     * These flag methods take a primitive boolean but return a boxed Boolean, so unboxing a null
     * result throws NullPointerException.
     */
    Boolean isProxySet();

    Boolean setIsProxySet(boolean isProxySet);

    Boolean getActivationServiceReachable();

    Boolean setActivationServiceReachable(boolean activationServiceReachable);

    Boolean isValidComponentDownloadURL();

    Boolean setComponentDownloadURLValidity(boolean componentDownloadURLValidity);


    Object getProductListLengthPromArchives();

    /**
     * Takes a primitive int, while the getter hands back an Object.
     */
    Object setProductListLengthPromArchives(int productListLengthPromArchives);

    String getDWSErrorCause();

    String setDWSErrorCause(String dwsErrorCause);

}
