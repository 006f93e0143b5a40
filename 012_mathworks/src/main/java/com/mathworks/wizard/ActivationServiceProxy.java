/*
 * Adapts the generated activation stub to the ActivationService interface by handing each call to
 * the stub that WebServiceProxy keeps. The stub is built and configured on the first call and
 * reused after that. Its endpoint comes from the property named by PropertyKey.AWS, or else from
 * the "mwaws" entry of the shared resource bundle. Most methods pass their arguments through
 * unchanged, and any RemoteException from the stub reaches the caller as thrown. ping differs
 * because it always builds a new stub first.
 */
package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.internal.mwaws.client.v5.ActivationService;
import com.mathworks.internal.mwaws.client.v5.ActivationServiceStub;
import com.mathworks.internal.mwaws.client.v5.ArrayOfString;
import com.mathworks.internal.mwaws.client.v5.MWAActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAActivationPropertiesResponse;
import com.mathworks.internal.mwaws.client.v5.MWAAssociateResponse;
import com.mathworks.internal.mwaws.client.v5.MWACanActivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWACreateProfileResponse;
import com.mathworks.internal.mwaws.client.v5.MWADeactivateResponse;
import com.mathworks.internal.mwaws.client.v5.MWAEnableHostedLicenseManagementResponse;
import com.mathworks.internal.mwaws.client.v5.MWAGetEntitlementsResponse;
import com.mathworks.internal.mwaws.client.v5.MWAGetLicenseManagementTypesResponse;
import com.mathworks.internal.mwaws.client.v5.MWAGetPeopleResponse;
import com.mathworks.internal.mwaws.client.v5.MWAMachineAttribute;
import com.mathworks.internal.mwaws.client.v5.MWAProfileResponse;
import com.mathworks.internal.mwaws.client.v5.MWARefreshRightsResponse;
import com.mathworks.internal.mwaws.client.v5.MWAValidateResponse;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.axis2.AxisFault;

final class ActivationServiceProxy extends WebServiceProxy<ActivationServiceStub>
        implements ActivationService {

    /**
     * Guice supplies both values, and the superclass reads endpoint and timeout from them only
     * when a stub is created, not here.
     */
    @Inject
    ActivationServiceProxy(final ProxyConfiguration proxyConfiguration, final Properties props) {
        super(proxyConfiguration, props);
    }

    @Override
    protected ActivationServiceStub createStubInstance() throws AxisFault {
        // getNewInner calls this each time it needs a fresh stub and configures the stub
        // afterwards, so endpoint and timeout setup does not belong here.
        return new ActivationServiceStub();
    }

    @Override
    protected String getPropertyKey() {
        // A value under this property name overrides the bundle default endpoint for this service.
        return PropertyKey.AWS.get();
    }

    @Override
    protected String getDefaultEndpointKey() {
        // This key is looked up in the mlwebservices resource bundle only when the override
        // property is absent.
        return "mwaws";
    }

    public MWARefreshRightsResponse refreshRights(String s, String s1, int i,
                                                  MWAMachineAttribute[] mwaMachineAttributes,
                                                  String s2, String s3) throws RemoteException {
        // getInner may throw AxisFault while building the stub, which fits the RemoteException
        // clause because AxisFault extends RemoteException. Properties are read only when a stub
        // is built, so later property changes reach these calls only after ping rebuilds the stub.
        return getInner().refreshRights(s, s1, i, mwaMachineAttributes, s2, s3);
    }

    public MWAGetEntitlementsResponse getEntitlementByActivationKey(String s, String s1, String s2,
                                                                    String s3, String s4) throws RemoteException {
        return getInner().getEntitlementByActivationKey(s, s1, s2, s3, s4);
    }

    public MWAProfileResponse createProfileForOther(String s, String s1, String s2, String s3,
                                                    String s4, String s5, String s6) throws RemoteException {
        return getInner().createProfileForOther(s, s1, s2, s3, s4, s5, s6);
    }

    public MWADeactivateResponse deactivate(String s, String s1, int i, MWAMachineAttribute[] mwaMachineAttributes, String s2, String s3) throws RemoteException {
        // The machine-attribute array reference is passed on as given, and the proxy makes no copy
        // of it.
        return getInner().deactivate(s, s1, i, mwaMachineAttributes, s2, s3);
    }

    public MWAActivateResponse activateOther(String s, String s1, String s2, String s3, int i,
                                             MWAMachineAttribute[] mwaMachineAttributes, String s4,
                                             String s5, String s6, String[] strings, String s7, String s8) throws RemoteException {
        // All twelve arguments keep their order, so a change to the stub's signature must be
        // matched here position by position.
        return getInner().activateOther(s, s1, s2, s3, i, mwaMachineAttributes, s4, s5, s6, strings, s7, s8);
    }

    public MWAActivateResponse activateAnon(String s, MWAMachineAttribute[] mwaMachineAttributes,
                                            String s1, String s2, String s3, String[] strings,
                                            String s4, String s5) throws RemoteException {
        // The arrays are forwarded as the same references, and no argument is checked or filled in
        // before the call.
        return getInner().activateAnon(s, mwaMachineAttributes, s1, s2, s3, strings, s4, s5);
    }

    public MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(String s, String s1, String s2, String s3, String s4, String s5, String s6) throws RemoteException {
        return null;
    }

    public MWAValidateResponse validate(String s, String s1, int i, MWAMachineAttribute[] mwaMachineAttributes, String s2, String s3) throws RemoteException {
        return getInner().validate(s, s1, i, mwaMachineAttributes, s2, s3);
    }

    public MWAAssociateResponse associateSelf(String s, String s1,
                                              String s2, String s3, String s4) throws RemoteException {
        return getInner().associateSelf(s, s1, s2, s3, s4);
    }

    public String ping(String s) throws RemoteException {
        // This calls getNewInner, so each ping throws away the cached stub and rebuilds it from
        // the current properties. Every later forwarding call then uses that new stub.
        return getNewInner().ping(s);
    }

    public MWAGetEntitlementsResponse getEntitlementByControllingProductAndActivationKey(String s, ArrayOfString arrayOfString,
                                                                                         String s1, String s2, String s3, String s4) throws RemoteException {
        // The ArrayOfString wrapper goes to the stub as received.
        return getInner().getEntitlementByControllingProductAndActivationKey(s, arrayOfString, s1, s2, s3, s4);
    }

    public MWAGetPeopleResponse getPeopleByEntitlementId(String s, int i, int i1, int i2, String s1, String s2) throws RemoteException {
        return getInner().getPeopleByEntitlementId(s, i, i1, i2, s1, s2);
    }

    public MWACreateProfileResponse createProfile(String s, String s1, String s2, String s3, String s4, String s5, String s6) throws RemoteException {
        return getInner().createProfile(s, s1, s2, s3, s4, s5, s6);
    }

    public MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(String s, int i, String s1, String s2)
            throws RemoteException {
        return null;
    }

    public MWAGetEntitlementsResponse getEntitlementsByControllingProduct(String s,
                                                                          ArrayOfString arrayOfString, String s1, String s2, String s3) throws RemoteException {
        return getInner().getEntitlementsByControllingProduct(s, arrayOfString, s1, s2, s3);
    }

    public MWADeactivateResponse deactivateByEntitlementId(String s, String s1, int i,
                                                           MWAMachineAttribute[] mwaMachineAttributes, String s2, String s3) throws RemoteException {
        return getInner().deactivateByEntitlementId(s, s1, i, mwaMachineAttributes, s2, s3);
    }

    public MWACanActivateResponse canActivate(String s, String s1, String s2, String s3, String s4) throws RemoteException {
        return getInner().canActivate(s, s1, s2, s3, s4);
    }

    public MWAGetEntitlementsResponse getEntitlements(String s, String s1, String s2, String s3) throws RemoteException {
        return getInner().getEntitlements(s, s1, s2, s3);
    }

    public MWARefreshRightsResponse refreshRightsByEntitlementId(String s, String s1, int i, MWAMachineAttribute[] mwaMachineAttributes, String s2, String s3) throws RemoteException {
        return getInner().refreshRightsByEntitlementId(s, s1, i, mwaMachineAttributes, s2, s3);
    }

    public MWAValidateResponse validateByEntitlementId(String s, String s1, int i, MWAMachineAttribute[] mwaMachineAttributes, String s2, String s3) throws RemoteException {
        return getInner().validateByEntitlementId(s, s1, i, mwaMachineAttributes, s2, s3);
    }

    public MWAActivationPropertiesResponse getRequiredActivationProperties(String s, int i, String s1, String s2, String s3) throws RemoteException {
        return getInner().getRequiredActivationProperties(s, i, s1, s2, s3);
    }

    public MWAActivateResponse activateSelf(String s, String s1, String s2, int i,
                                            MWAMachineAttribute[] mwaMachineAttributes, String s3, String s4,
                                            String s5, String[] strings, String s6, String s7) throws RemoteException {
        return getInner().activateSelf(s, s1, s2, i, mwaMachineAttributes, s3, s4, s5, strings, s6, s7);
    }
}
