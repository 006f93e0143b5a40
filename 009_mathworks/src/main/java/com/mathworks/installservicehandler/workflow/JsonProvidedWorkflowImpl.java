package com.mathworks.installservicehandler.workflow;

import com.mathworks.installservicehandler.InstallServiceHandlerUtilities;
import com.mathworks.installservicehandler.exception.InstallServiceHandlerInternalException;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.commons.io.IOUtils;

/**
 * This class is used initialize a workflow using a JSON entry that is converted
 * to a POJO (Map). The map is also used to create the workflow. THE JSON design
 * would be of the format
 * 
 * {"hashKey1":"value1",
 * 
 * "hashKey2":"value2",
 * 
 * "hashKey3":"value3",
 * 
 * .... and so on .... }
 * 
 * The above is converted to a POJO by the method convertJsonToPojo, using
 * a Map.class as a destination for serializing the JSON
 *
 */
public abstract class JsonProvidedWorkflowImpl extends AbstractInstallerWorkflow implements JsonProvidedWorkflow {
    /*
     * (non-Javadoc)
     * 
     * @see com.mathworks.installservicehandler.workflow.Workflow#
     * initializeWorkflow()
     */
    @Override
    public void initializeWorkflow() throws InstallServiceHandlerInternalException {
        try {

            // ClassLoader lookup makes the path relative to the classpath root.
            String jsonString;
            try (InputStream inputStream = getClass().getClassLoader().getResourceAsStream(provideJsonFile())) {
                jsonString = IOUtils.toString(inputStream, StandardCharsets.UTF_8);
            }

            // The JSON must be one flat object whose values are strings; each key becomes a state
            // key and each value its state value.
            final Map<String, String> returnedMap = InstallServiceHandlerUtilities.convertJsonToPojo(jsonString, Map.class);
            int sizeOfMap = returnedMap.keySet().size();
            int counter = 0;
            // Iterate through the map
            for (String key : returnedMap.keySet()) {
                stateMap.put(key, new StateImpl(returnedMap.get(key)));

                // while iterating, if we find that we have reached the end,
                // mark this StateMap as isFinal
                if (counter < sizeOfMap - 1) {
                    stateMap.put(key, new StateImpl(returnedMap.get(key)));
                } else {
                    // With three entries, counter reaches 2, equal to size - 1, so the third key
                    // becomes final.
                    stateMap.put(key, new StateImpl(returnedMap.get(key), true));
                }

                counter++;
            }

        } catch (IOException e) {
            // Read failures are wrapped so callers see only
            // InstallServiceHandlerInternalException.
            throw new InstallServiceHandlerInternalException(e);
        }
    }
}
