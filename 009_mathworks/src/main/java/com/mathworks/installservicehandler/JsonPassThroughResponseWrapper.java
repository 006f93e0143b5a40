/*
 * Defers a service call until its data is read. getData splits the request type into a registered
 * class's simple name and a method name. It finds a public method on that class taking one String,
 * creates a fresh instance through the factory and invokes it with the stored JSON. Any failure is
 * wrapped with the request type.
 */
package com.mathworks.installservicehandler;

import com.mathworks.cosg.CosgResponseWrapper;
import com.mathworks.installservicehandler.exception.InstallServiceExecutionException;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * A response wrapper that passes JSON strings through to the install
 * service method named by the request type.
 */
public class JsonPassThroughResponseWrapper implements CosgResponseWrapper<String> {
    private String data;
    private String type;
    
    JsonPassThroughResponseWrapper(String requestType, String requestData) {
        this.type = requestType;
        this.data = requestData;
    }
    
    @Override
    public String getData() throws InstallServiceExecutionException {
        try {
            // the type has the form "ServiceClassSimpleName.methodName"
            String[] parts = type.split("\\.");
            
            // An unregistered name yields null here, so getMethod throws and the generic catch
            // wraps it.
            Class<? extends InstallService> serviceClass = InstallServiceHandlerFactory.getServiceClass(parts[0]);
            Method method = serviceClass.getMethod(parts[1], String.class);                        
            
            return (String) method.invoke(InstallServiceHandlerFactory.createServiceInstance(parts[0]), this.data);
        } catch (InvocationTargetException ite) {
            // Unwrapping the cause passes on the service's own exception rather than the
            // reflection wrapper.
            throw new InstallServiceExecutionException(this.type, ite.getCause());
        } catch (Exception e) {
            throw new InstallServiceExecutionException(this.type, e);
        }
    }
    
    /**
     * For example, "Svc.run" gives "Svc.runResponse".
     */
    public String getType() {
        return this.type + "Response";
    }

}
