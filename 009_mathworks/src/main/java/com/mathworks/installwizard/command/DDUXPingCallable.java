/*
 * Checks whether the DDUX web service can be reached. On a successful ping it sets the
 * isDDUXPingable model and marks the UdcUtil instance online, then returns the response. Any
 * failure is swallowed and null returned, leaving both flags as they were. apply does nothing, so
 * the two flags are the whole visible effect.
 */
package com.mathworks.installwizard.command;

import com.mathworks.install.udc.UdcUtil;
import com.mathworks.wizard.ExceptionHandler;
import com.mathworks.mlwebservices.webserviceproxy.DDUXWSClientProxy;
import com.mathworks.webservices.client.core.MathWorksServiceResponse;
import com.mathworks.webservices.ddux.model.PingResponse;
import com.mathworks.wizard.model.Model;
import com.mathworks.wizard.ui.WizardUI;

/**
 * The DDUXPingCallable class pings a DDUX Web service
 */

public class DDUXPingCallable extends AbstractNewWebserviceCallable<MathWorksServiceResponse> {

    final DDUXWSClientProxy installerDDUXSettingsClientProxy;
    final Model<Boolean> isDDUXPingable;
    final String clientString;
    
    public DDUXPingCallable(final DDUXWSClientProxy installerDDUXSettingsClientProxy,
                            final ExceptionHandler eh,
                            final WizardUI ui,
                            final Model<Boolean> isDDUXPingable,
                            final String clientString) {
        // The base class gets empty strings for its last two arguments.
        super(installerDDUXSettingsClientProxy, eh, ui, "", "");
        this.installerDDUXSettingsClientProxy = installerDDUXSettingsClientProxy;
        this.isDDUXPingable = isDDUXPingable;
        this.clientString = clientString;
    }
        
    @Override
    protected void apply(MathWorksServiceResponse t) {
    }

    @Override
    protected MathWorksServiceResponse callService() {
        try {
            // The client string is set on the proxy before every ping.
            installerDDUXSettingsClientProxy.setClientString(clientString);
            PingResponse ping = installerDDUXSettingsClientProxy.ping();
            // Both flags are set only after ping returns without throwing; nothing here sets them
            // back to false.
            isDDUXPingable.set(true);
            UdcUtil.getInstance().setOnline(true);
            return ping;
        } catch (Throwable t) {
            // Service not reachable; report no response
        }
        return null;
    }
}
