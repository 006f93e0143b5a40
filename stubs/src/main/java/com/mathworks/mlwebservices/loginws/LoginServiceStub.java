/*
 * Stand-in for the generated login web-service client stub (com.mathworks.mlwebservices.loginws),
 * which no registry serves. A sign-in service can't be had here: this plain stand-in answers on this
 * machine, opens no connection, and gives every user who enters a name and a password a new token
 * (result 0). A blank name or password is refused (result 1) with a message.
 */
package com.mathworks.mlwebservices.loginws;

import java.util.UUID;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.ServiceClient;
import org.apache.axis2.client.Stub;
import org.apache.axis2.context.ConfigurationContextFactory;

public class LoginServiceStub extends Stub implements LoginService {

    public LoginServiceStub() throws AxisFault {
        _serviceClient = new ServiceClient(ConfigurationContextFactory.createEmptyConfigurationContext(), null);
    }

    @Override
    public LoginReturn getLoginToken(final String userName, final String password,
                                     final String clientName, final String clientVersion) {
        if (userName == null || userName.trim().isEmpty() || password == null || password.isEmpty()) {
            return new LoginReturn(null, 1, new ArrayOfMWMessage(new MWMessage[]{
                    new MWMessage(0, "LOGIN_REFUSED", "Enter a user name and a password.")}));
        }
        return new LoginReturn(UUID.randomUUID().toString(), 0, null);
    }

    @Override
    public String ping() {
        return "login service stand-in on this machine";
    }
}
