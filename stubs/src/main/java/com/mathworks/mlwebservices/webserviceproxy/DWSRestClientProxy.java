/*
 * Stand-in for the download REST service client (com.mathworks.mlwebservices.webserviceproxy), which
 * no registry serves. The ping answers on this machine and opens no connection; the downloads
 * themselves are served by the download-service stand-in (internal.dws.client).
 */
package com.mathworks.mlwebservices.webserviceproxy;

import com.mathworks.webservices.client.core.MathWorksServiceResponse;

public class DWSRestClientProxy {

    public MathWorksServiceResponse ping(final String locale, final String clientString) {
        return new MathWorksServiceResponse();
    }
}
