/*
 * Holds one Axis2 stub per proxy. The stub is created through the subclass's createStubInstance
 * and then given its endpoint, timeout and proxy options from the injected properties. getInner
 * reuses the existing stub, while getNewInner always replaces it. Property changes therefore
 * affect only stubs built after the change.
 */
package com.mathworks.wizard;

import com.mathworks.mlwebservices.BaseOptionsConfigurator;
import com.mathworks.mlwebservices.webproxy.ProxyOptionsConfigurator;
import com.mathworks.webproxy.ProxyConfiguration;

import java.util.Properties;
import java.util.ResourceBundle;

import org.apache.axis2.AxisFault;
import org.apache.axis2.client.Options;
import org.apache.axis2.client.Stub;

abstract class WebServiceProxy<T extends Stub> {

    private static final ResourceBundle RESOURCES =
            ResourceBundle.getBundle("com.mathworks.mlwebservices.resources.RES_mlwebservices_notranslation");

    /**
     * This value is used when the timeout property is absent or is not a whole number.
     */
    static final long DEFAULT_TIME_OUT = 20000;
    private T inner;
    private final ProxyConfiguration proxyConfiguration;
    private final Properties props;

    WebServiceProxy(final ProxyConfiguration proxyConfiguration, final Properties props) {
        this.proxyConfiguration = proxyConfiguration;
        this.props = props;
    }

    protected T getInner() throws AxisFault {
        if (inner == null) {
            getNewInner();
        }
        return inner;
    }

    protected T getNewInner() throws AxisFault {
        // The field must be assigned before configureOptions runs, because that method reads the
        // options from it.
        inner = createStubInstance();
        configureOptions();
        return inner;
    }

    protected abstract T createStubInstance() throws AxisFault;

    protected abstract String getPropertyKey();

    protected abstract String getDefaultEndpointKey();

    private void configureOptions() {
        final Options options = inner._getServiceClient().getOptions();
        final String url = getEndpointURL();
        new BaseOptionsConfigurator(url, getTimeOut()).configureOptions(options);
        new ProxyOptionsConfigurator(proxyConfiguration, url).configureOptions(options);
    }

    private long getTimeOut() {
        try {
            // For example, "30000" gives 30000, and "abc" or "1.5" falls back to 20000.
            return Long.parseLong(props.getProperty(PropertyKey.TIME_OUT.get(), String.valueOf(DEFAULT_TIME_OUT)));
        } catch (NumberFormatException ex) {
            return DEFAULT_TIME_OUT;
        }
    }

    private String getEndpointURL() {
        // The property value wins when present. Otherwise the subclass's key is looked up in the
        // shared bundle, and getString throws MissingResourceException if that key is absent.
        return props.getProperty(getPropertyKey(), RESOURCES.getString(getDefaultEndpointKey()));
    }
}
