/*
 * Forwards download-service calls to a stub that WebServiceProxy builds lazily and caches. Both
 * data-returning calls then replace null array fields with empty arrays, so callers can iterate
 * over them without null checks. The endpoint comes from the PropertyKey.DWS property, or else
 * from the "dws" resource entry.
 */
package com.mathworks.wizard;

import com.google.inject.Inject;
import com.mathworks.internal.dws.client.DownloadService;
import com.mathworks.internal.dws.client.DownloadServiceStub;
import com.mathworks.internal.dws.client.EntitledProduct;
import com.mathworks.internal.dws.client.GetComponentsRequest;
import com.mathworks.internal.dws.client.GetComponentsReturn;
import com.mathworks.internal.dws.client.GetReleaseDataRequest;
import com.mathworks.internal.dws.client.GetReleaseDataReturn;
import com.mathworks.internal.dws.client.MWMessage;
import com.mathworks.internal.dws.client.ReleaseData;
import com.mathworks.internal.dws.client.SoftwareComponentInfo;
import com.mathworks.webproxy.ProxyConfiguration;

import java.rmi.RemoteException;
import java.util.Properties;

import org.apache.axis2.AxisFault;

public final class DownloadServiceProxy extends WebServiceProxy<DownloadServiceStub>
        implements DownloadService {

    /**
     * These zero-length arrays have no elements to change, so one shared instance can go into
     * every response.
     */
    private static final ReleaseData[] EMPTY_RELEASE_DATA = new ReleaseData[0];
    private static final EntitledProduct[] EMPTY_ENTITLED_PRODUCTS = new EntitledProduct[0];
    private static final MWMessage[] EMPTY_MESSAGES = new MWMessage[0];
    private static final SoftwareComponentInfo[] EMPTY_SOFTWARE_COMPONENT_INFO = new SoftwareComponentInfo[0];

    @Inject
    public DownloadServiceProxy(final ProxyConfiguration proxyConfiguration, final Properties props) {

        super(proxyConfiguration, props);
    }

    /**
     * getNewInner calls this whenever it replaces the stub, and the endpoint and timeout are set
     * on the stub afterwards.
     */
    protected DownloadServiceStub createStubInstance() throws AxisFault {
        return new DownloadServiceStub();
    }

    @Override
    protected String getPropertyKey() {
        return PropertyKey.DWS.get();
    }

    @Override
    protected String getDefaultEndpointKey() {
        return "dws";
    }

    public String ping(String s) throws RemoteException {
        // Unlike the login and activation proxies, this ping reuses the cached stub instead of
        // building a new one.
        return getInner().ping(s);
    }

    public GetReleaseDataReturn getReleaseData(GetReleaseDataRequest request) throws RemoteException {
        // Null fields are filled in on the stub's own response object, so the caller receives that
        // object rather than a copy.
        final GetReleaseDataReturn releaseDataReturn = getInner().getReleaseData(request);
        if (releaseDataReturn.getReleaseData() == null) {
            releaseDataReturn.setReleaseData(EMPTY_RELEASE_DATA);
        }
        if (releaseDataReturn.getEntitledProducts() == null) {
            releaseDataReturn.setEntitledProducts(EMPTY_ENTITLED_PRODUCTS);
        }
        if (releaseDataReturn.getMessages() == null) {
            releaseDataReturn.setMessages(EMPTY_MESSAGES);
        }
        return releaseDataReturn;
    }

    public GetComponentsReturn getComponents(GetComponentsRequest request) throws RemoteException {
        final GetComponentsReturn componentsReturn = getInner().getComponents(request);
        // Absent components and absent messages each become an empty array, following the same
        // rule as getReleaseData.
        if (componentsReturn.getComponents() == null) {
            componentsReturn.setComponents(EMPTY_SOFTWARE_COMPONENT_INFO);
        }
        if (componentsReturn.getMessages() == null) {
            componentsReturn.setMessages(EMPTY_MESSAGES);
        }
        return componentsReturn;
    }
}
