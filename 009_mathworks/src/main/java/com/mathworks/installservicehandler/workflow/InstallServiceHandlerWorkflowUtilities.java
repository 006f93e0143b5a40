/*
 * Reads a workflow State out of a JSON body by binding its "nextstate" member to a StateImpl.
 */
package com.mathworks.installservicehandler.workflow;

import com.mathworks.installservicehandler.InstallServiceHandlerUtilities;

public class InstallServiceHandlerWorkflowUtilities {
    public static State extractStateFromJson(final String jsonBody) {
        return InstallServiceHandlerUtilities.extractMemberFromJson(jsonBody, "nextstate", StateImpl.class);
    }
}
