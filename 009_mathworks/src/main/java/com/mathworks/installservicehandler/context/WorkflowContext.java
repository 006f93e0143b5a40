/*
 * Exposes the current workflow plus a mode name that setMode replaces and getMode reads.
 */
package com.mathworks.installservicehandler.context;

import com.mathworks.installservicehandler.workflow.Workflow;

public interface WorkflowContext extends InjectableContext {
    Workflow getCurrentWorkflow();
    String setMode(String modeName);
    String getMode();
}
