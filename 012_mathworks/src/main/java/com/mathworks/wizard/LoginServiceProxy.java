/*
 * Forwards login-token requests to a login stub that WebServiceProxy caches and configures. The
 * endpoint comes from the PropertyKey.LWS property, or else from the "loginws" resource entry.
 */
package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.mlwebservices.loginws.LoginReturn;
import com.mathworks.mlwebservices.loginws.LoginService;
import com.mathworks.mlwebservices.loginws.LoginServiceStub;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.axis2.AxisFault;

public final class LoginServiceProxy extends WebServiceProxy<LoginServiceStub>
        implements LoginService {

    @Inject
    public LoginServiceProxy(final ProxyConfiguration proxyConfiguration, final Properties props) {

        super(proxyConfiguration, props);
    }

    @Override
    protected LoginServiceStub createStubInstance() throws AxisFault {

        return new LoginServiceStub();
    }

    public LoginReturn getLoginToken(final String userName, final String password,
                                     final String clientName, final String clientVersion) throws RemoteException {

        // The credentials go to the stub unchanged, and the proxy keeps no copy of them.
        return getInner().getLoginToken(userName, password, clientName, clientVersion);
    }

    public String ping() throws RemoteException {
        // Each ping builds a new stub that replaces the cached one, so later getLoginToken calls
        // use options read at this point.
        return getNewInner().ping();
    }

    @Override
    protected String getPropertyKey() {
        return PropertyKey.LWS.get();
    }

    @Override
    protected String getDefaultEndpointKey() {
        return "loginws";
    }
}
