package com.mathworks.installservicehandler.workflow;

/**
 * A Workflow whose states are read from a JSON resource named by provideJsonFile.
 */
interface JsonProvidedWorkflow extends Workflow {
    /**
     * @return The json files uri/path that needs to be used
     */
    String provideJsonFile();
}
