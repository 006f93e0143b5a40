/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves.
 */
package com.mathworks.internal.dws.client;

import java.rmi.RemoteException;

public interface DownloadService {

    String ping(String clientString) throws RemoteException;

    GetReleaseDataReturn getReleaseData(GetReleaseDataRequest request) throws RemoteException;

    GetComponentsReturn getComponents(GetComponentsRequest request) throws RemoteException;
}
