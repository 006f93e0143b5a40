package com.mathworks.installservicehandler;

import com.mathworks.cosg.CosgMessageHandler;
import com.mathworks.cosg.CosgRegistryFactory;
import com.mathworks.cosg.CosgResponseWrapper;
import com.mathworks.installservicehandler.exception.InstallServiceBadConfigurationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers the configured install service methods with the messaging infrastructure and
 * handles their messages by building a JsonPassThroughResponseWrapper for each request.
 */
public class JsonPassThroughServiceHandler implements CosgMessageHandler<String, String> {
    
    // maps the full name of each service class to its message types,
    // each of the form "SimpleName.methodName"
    private static final Map<String, List<String>> HANDLER_MAPPING = new HashMap<String, List<String>>();
       
    public JsonPassThroughServiceHandler() {
        // blank constructor
    }

    /**
     * Called reflectively by the factory for each configured service. Repeated calls for one class
     * append, so a method listed twice is registered twice.
     */
    static <T extends InstallService> void register(Class<T> theClass, String... serviceMethods) {
        String fullName = theClass.getName();
        String simpleName = theClass.getSimpleName();
        
        // building the map that has in it all of the services that are available;
        // if the class already has services mapped, we add to that list
        List<String> services = HANDLER_MAPPING.containsKey(fullName) ? HANDLER_MAPPING.get(fullName) : new ArrayList<String>();        
        for (String service : serviceMethods) {
            // Example: class com.x.Foo with method "bar" adds "Foo.bar".
            services.add(simpleName + "." + service);
        }
        HANDLER_MAPPING.put(fullName, services);
    }
    
    static void init() throws InstallServiceBadConfigurationException {
        // One shared instance serves every message type; handle keeps no per-request state.
        JsonPassThroughServiceHandler instance = new JsonPassThroughServiceHandler();
        
        // registers each service class with the factory and each of its
        // methods with the messaging system as a message handler
        for (Map.Entry<String, List<String>> entry : HANDLER_MAPPING.entrySet()) { 
            // Passes the full name; the factory stores it under the simple name, which matches the
            // prefix of each message type.
            InstallServiceHandlerFactory.register(entry.getKey());
            
            for (String serviceMethod : entry.getValue()) {
                CosgRegistryFactory.getRegistry().registerMessageHandler(serviceMethod, instance);                       
            }
        }
    }
    
    /**
     * Handles all installservicehandler messaging requests by passing the
     * string data thru to the InstallService classes. 
     *  
     */
    @Override
    public CosgResponseWrapper<String> handle(String requestType, String requestData) {
        // Nothing executes yet; the service runs when getData is called on the wrapper.
        return new JsonPassThroughResponseWrapper(requestType, requestData);
    }
}
