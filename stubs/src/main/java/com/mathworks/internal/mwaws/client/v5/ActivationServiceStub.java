/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves. The licence service can't be had here: this stand-in answers on this
 * machine and refuses every activation, entitlement, deactivation and account request (result 1)
 * with an error message saying so. Only ping answers; where the client's options carry a proxy, it
 * first connects to the proxy, as the client's request would, and fails when it can't.
 */
package com.mathworks.internal.mwaws.client.v5;

import com.mathworks.mlwebservices.webproxy.ProxyOptionsConfigurator;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContextFactory;

public class ActivationServiceStub extends Stub implements ActivationService {
    static final int REFUSED = 1;
    static final String REFUSED_CODE = "LICENSE_SERVICE_UNAVAILABLE";
    private static final MWAEntitlement[] NO_ENTITLEMENTS = new MWAEntitlement[0];

    /**
     * The client gets an empty configuration and no target address, so no call of this class sends
     * anything over the network, unlike a generated Axis2 stub, whose constructor points its
     * client at the service.
     */
    public ActivationServiceStub() throws AxisFault {
        _serviceClient = new ServiceClient(ConfigurationContextFactory.createEmptyConfigurationContext(), null);
    }

    private static ArrayOfMWMessage refusal(final String action) {
        return new ArrayOfMWMessage(new MWMessage[]{new MWMessage(0, REFUSED_CODE,
                action + " is refused: no licence service is available to this installer.")});
    }

    @Override
    public String ping(final String clientString) throws AxisFault {
        final Object proxy = _serviceClient.getOptions().getProperty(ProxyOptionsConfigurator.PROXY);
        if (proxy instanceof Proxy) {
            final InetSocketAddress address = (InetSocketAddress) ((Proxy) proxy).address();
            try (Socket socket = new Socket()) {
                // Waits at most the options' timeout, where zero means waiting without limit as
                // Socket.connect does; a generated client's ping would go on through the proxy to
                // the service, which this one never reaches.
                socket.connect(new InetSocketAddress(address.getHostString(), address.getPort()),
                        (int) _serviceClient.getOptions().getTimeOutInMilliSeconds());
            } catch (IOException e) {
                throw new AxisFault("The proxy " + address + " cannot be reached: " + e.getMessage(), e);
            }
        }
        return "activation service stand-in on this machine";
    }

    @Override
    public MWARefreshRightsResponse refreshRights(final String s, final String s1, final int i, final MWAMachineAttribute[] attributes, final String s2, final String s3) {
        // This and each operation below ignore all their arguments and return the refusal at once,
        // where the generated client sends the arguments to the service and returns its answer.
        return new MWARefreshRightsResponse(REFUSED, refusal("Refreshing the rights"));
    }

    @Override
    public MWAGetEntitlementsResponse getEntitlementByActivationKey(final String s, final String s1, final String s2, final String s3, final String s4) {
        return new MWAGetEntitlementsResponse(REFUSED, refusal("Looking up the activation key"), NO_ENTITLEMENTS);
    }

    @Override
    public MWAProfileResponse createProfileForOther(final String s, final String s1, final String s2, final String s3, final String s4, final String s5, final String s6) {
        return new MWAProfileResponse(REFUSED, refusal("Account creation"));
    }

    @Override
    public MWADeactivateResponse deactivate(final String s, final String s1, final int i, final MWAMachineAttribute[] attributes, final String s2, final String s3) {
        return new MWADeactivateResponse(REFUSED, refusal("Deactivation"));
    }

    @Override
    public MWAActivateResponse activateOther(final String s, final String s1, final String s2, final String s3, final int i, final MWAMachineAttribute[] attributes, final String s4, final String s5, final String s6, final String[] strings, final String s7, final String s8) {
        return new MWAActivateResponse(REFUSED, refusal("Activation"));
    }

    @Override
    public MWAActivateResponse activateAnon(final String s, final MWAMachineAttribute[] attributes, final String s1, final String s2, final String s3, final String[] strings, final String s4, final String s5) {
        return new MWAActivateResponse(REFUSED, refusal("Activation"));
    }

    @Override
    public MWAEnableHostedLicenseManagementResponse enableHostedLicenseManagement(final String s, final String s1, final String s2, final String s3, final String s4, final String s5, final String s6) {
        return new MWAEnableHostedLicenseManagementResponse(REFUSED, refusal("Hosted licence management"));
    }

    @Override
    public MWAValidateResponse validate(final String s, final String s1, final int i, final MWAMachineAttribute[] attributes, final String s2, final String s3) {
        return new MWAValidateResponse(REFUSED, refusal("Validation"));
    }

    @Override
    public MWAAssociateResponse associateSelf(final String s, final String s1, final String s2, final String s3, final String s4) {
        return new MWAAssociateResponse(REFUSED, refusal("Associating the licence"));
    }

    @Override
    public MWAGetEntitlementsResponse getEntitlementByControllingProductAndActivationKey(final String s, final ArrayOfString arrayOfString, final String s1, final String s2, final String s3, final String s4) {
        return new MWAGetEntitlementsResponse(REFUSED, refusal("Looking up the activation key"), NO_ENTITLEMENTS);
    }

    @Override
    public MWAGetPeopleResponse getPeopleByEntitlementId(final String s, final int i, final int i1, final int i2, final String s1, final String s2) {
        return new MWAGetPeopleResponse(REFUSED, refusal("Listing the licence's users"));
    }

    @Override
    public MWACreateProfileResponse createProfile(final String s, final String s1, final String s2, final String s3, final String s4, final String s5, final String s6) {
        return new MWACreateProfileResponse(REFUSED, refusal("Account creation"), false);
    }

    @Override
    public MWAGetLicenseManagementTypesResponse getLicenseManagementTypes(final String s, final int i, final String s1, final String s2) {
        return new MWAGetLicenseManagementTypesResponse(REFUSED, refusal("Listing the licence management types"));
    }

    @Override
    public MWAGetEntitlementsResponse getEntitlementsByControllingProduct(final String s, final ArrayOfString arrayOfString, final String s1, final String s2, final String s3) {
        return new MWAGetEntitlementsResponse(REFUSED, refusal("Listing the entitlements"), NO_ENTITLEMENTS);
    }

    @Override
    public MWADeactivateResponse deactivateByEntitlementId(final String s, final String s1, final int i, final MWAMachineAttribute[] attributes, final String s2, final String s3) {
        return new MWADeactivateResponse(REFUSED, refusal("Deactivation"));
    }

    @Override
    public MWACanActivateResponse canActivate(final String s, final String s1, final String s2, final String s3, final String s4) {
        return new MWACanActivateResponse(REFUSED, refusal("Activation"));
    }

    @Override
    public MWAGetEntitlementsResponse getEntitlements(final String s, final String s1, final String s2, final String s3) {
        return new MWAGetEntitlementsResponse(REFUSED, refusal("Listing the entitlements"), NO_ENTITLEMENTS);
    }

    @Override
    public MWARefreshRightsResponse refreshRightsByEntitlementId(final String s, final String s1, final int i, final MWAMachineAttribute[] attributes, final String s2, final String s3) {
        return new MWARefreshRightsResponse(REFUSED, refusal("Refreshing the rights"));
    }

    @Override
    public MWAValidateResponse validateByEntitlementId(final String s, final String s1, final int i, final MWAMachineAttribute[] attributes, final String s2, final String s3) {
        return new MWAValidateResponse(REFUSED, refusal("Validation"));
    }

    @Override
    public MWAActivationPropertiesResponse getRequiredActivationProperties(final String s, final int i, final String s1, final String s2, final String s3) {
        return new MWAActivationPropertiesResponse(REFUSED, refusal("Activation"));
    }

    @Override
    public MWAActivateResponse activateSelf(final String s, final String s1, final String s2, final int i, final MWAMachineAttribute[] attributes, final String s3, final String s4, final String s5, final String[] strings, final String s6, final String s7) {
        return new MWAActivateResponse(REFUSED, refusal("Activation"));
    }
}
