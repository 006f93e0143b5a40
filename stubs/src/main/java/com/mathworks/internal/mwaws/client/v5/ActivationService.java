/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves.
 */
package com.mathworks.internal.mwaws.client.v5;

import java.rmi.RemoteException;

public interface ActivationService {

    String ping(String clientString) throws RemoteException;

    MWARefreshRightsResponse refreshRights(String s, String s1, int i, MWAMachineAttribute[] attributes, String s2, String s3) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlementByActivationKey(String s, String s1, String s2, String s3, String s4) throws RemoteException;

    MWAProfileResponse createProfileForOther(String s, String s1, String s2, String s3, String s4, String s5, String s6) throws RemoteException;

    MWADeactivateResponse deactivate(String s, String s1, int i, MWAMachineAttribute[] attributes, String s2, String s3) throws RemoteException;

    MWAActivateResponse activateOther(String s, String s1, String s2, String s3, int i, MWAMachineAttribute[] attributes, String s4, String s5, String s6, String[] strings, String s7, String s8) throws RemoteException;

    MWAActivateResponse activateAnon(String s, MWAMachineAttribute[] attributes, String s1, String s2, String s3, String[] strings, String s4, String s5) throws RemoteException;

    MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(String s, String s1, String s2, String s3, String s4, String s5, String s6) throws RemoteException;

    MWAValidateResponse validate(String s, String s1, int i, MWAMachineAttribute[] attributes, String s2, String s3) throws RemoteException;

    MWAAssociateResponse associateSelf(String s, String s1, String s2, String s3, String s4) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlementByControllingProductAndActivationKey(String s, ArrayOfString arrayOfString, String s1, String s2, String s3, String s4) throws RemoteException;

    MWAGetPeopleResponse getPeopleByEntitlementId(String s, int i, int i1, int i2, String s1, String s2) throws RemoteException;

    MWACreateProfileResponse createProfile(String s, String s1, String s2, String s3, String s4, String s5, String s6) throws RemoteException;

    MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String s, int i, String s1, String s2) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlementsByControllingProduct(String s, ArrayOfString arrayOfString, String s1, String s2, String s3) throws RemoteException;

    MWADeactivateResponse deactivateByEntitlementId(String s, String s1, int i, MWAMachineAttribute[] attributes, String s2, String s3) throws RemoteException;

    MWACanActivateResponse canActivate(String s, String s1, String s2, String s3, String s4) throws RemoteException;

    MWAGetEntitlementsResponse getEntitlements(String s, String s1, String s2, String s3) throws RemoteException;

    MWARefreshRightsResponse refreshRightsByEntitlementId(String s, String s1, int i, MWAMachineAttribute[] attributes, String s2, String s3) throws RemoteException;

    MWAValidateResponse validateByEntitlementId(String s, String s1, int i, MWAMachineAttribute[] attributes, String s2, String s3) throws RemoteException;

    MWAActivationPropertiesResponse getRequiredActivationProperties(String s, int i, String s1, String s2, String s3) throws RemoteException;

    MWAActivateResponse activateSelf(String s, String s1, String s2, int i, MWAMachineAttribute[] attributes, String s3, String s4, String s5, String[] strings, String s6, String s7) throws RemoteException;
}
