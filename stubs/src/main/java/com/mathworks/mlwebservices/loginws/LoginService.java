/*
 * Stand-in for the generated login web-service client (com.mathworks.mlwebservices.loginws), which
 * no registry serves.
 */
package com.mathworks.mlwebservices.loginws;

import java.rmi.RemoteException;

public interface LoginService {

    LoginReturn getLoginToken(String userName, String password, String clientName, String clientVersion)
            throws RemoteException;

    String ping() throws RemoteException;
}
