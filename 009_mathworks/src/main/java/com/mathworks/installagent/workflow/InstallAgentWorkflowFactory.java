package com.mathworks.installagent.workflow;

import com.mathworks.wizard.Workflow;
import com.mathworks.wizard.model.Model;

import java.io.File;

/**
 * Creates the install agent's workflow: the runtime from the archives under the source path, and
 * the user application when its bundle is valid.
 */
public interface InstallAgentWorkflowFactory {

    Workflow createInitialWorkflow(Model<Boolean> validBundle, String sourcePath, File applicationHome);
}
