package com.mathworks.installservicehandler;

import com.google.inject.AbstractModule;
import com.google.inject.CreationException;
import com.google.inject.Guice;
import com.google.inject.Injector;
import com.google.inject.Module;
import com.google.inject.matcher.Matchers;
import com.google.inject.util.Modules;
import com.mathworks.installservicehandler.exception.InstallServiceBadConfigurationException;
import com.mathworks.installservicehandler.exception.InstallServiceHandlerInternalException;
import com.mathworks.installservicehandler.exception.InstallServiceNotRegisteredException;
import com.mathworks.installservicehandler.xml.ServiceConfigType;
import com.mathworks.installservicehandler.xml.ServiceContainerType;
import com.mathworks.installservicehandler.xml.ServiceType;

import java.io.File;
import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.XMLConstants;
import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBElement;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.validation.Schema;
import javax.xml.validation.SchemaFactory;

import org.aopalliance.intercept.MethodInterceptor;
import org.xml.sax.SAXException;

/**
 * The factory responsible for building and initializing the InstallService set.
 */
public class InstallServiceHandlerFactory {
    
    // schema definition for our XML configuration file
    public static final String SCHEMA_DEF_FILE = "config/installserviceschema.xsd";
    
    // mapping for the service cache.  Service maps to its class
    private static final Map<String, Class<? extends InstallService>> serviceMap = new HashMap<String, Class<? extends InstallService>>();
    
    // interceptors that we should add to the injector, keyed by annotation type
    private static final Map<Class,MethodInterceptor> interceptors = new HashMap<Class, MethodInterceptor>();
    
    // base module that we have so that we can easily override it
    private static Module interceptorModule = Modules.EMPTY_MODULE;
    
    private InstallServiceHandlerFactory() {
        // trivial
    }

    /**
     * Removes the interceptor registered for the given annotation type and rebuilds the interceptor module.
     * 
     * @param annotationType The annotation whose interceptor should be removed
     */
    public static <T extends Annotation> void unregisterInterceptor(Class<T> annotationType) {
        interceptors.remove(annotationType);
        rebuildInterceptorModule();
    }
    
    /**
     * Registers an interceptor for methods carrying the given annotation and rebuilds the interceptor module.
     * 
     * @param annotationType The annotation that marks the methods to intercept
     * @param interceptor The interceptor to apply to those methods
     */
    public static <T extends Annotation> void registerInterceptor(Class<T> annotationType, MethodInterceptor interceptor) {
        // A second registration for the same annotation replaces the first.
        interceptors.put(annotationType, interceptor);
        rebuildInterceptorModule();
    }
    
    /**
     * Builds a new module with the interceptors that we have installed.
     */
    private static void rebuildInterceptorModule() {
        interceptorModule = new AbstractModule() {

            // The interceptors map is read when an injector is created, not when this module is
            // built, so each injector sees the map's contents at that time.
            protected void configure() {
                for (Map.Entry<Class,MethodInterceptor> entry: interceptors.entrySet()) {
                    bindInterceptor(Matchers.any(), Matchers.annotatedWith(entry.getKey()), entry.getValue());                    
                }
            }
        };
    }

    /**
     * Initializes our service map with the InstallServices that we are able to build.
     * 
     * @param configFiles Paths of the configuration files to read
     * @throws InstallServiceBadConfigurationException 
     */
    public static void init(String... configFiles) throws InstallServiceBadConfigurationException {
        List<URL> urls = new ArrayList<URL>(configFiles.length);
        for (String configFile : configFiles) {
            try {
                String absolutePath = new File(configFile).getAbsolutePath();
                // The multi-argument URI constructor quotes characters such as spaces that a bare
                // URL string could not hold.
                urls.add(new URI("file", absolutePath, "").toURL());
            } catch (MalformedURLException | URISyntaxException e) {
                // One unreadable path aborts init before any file is parsed.
                throw new InstallServiceBadConfigurationException("The following location could not be read: " + configFile, e);
            }
            
        }
        
        init(urls.toArray(new URL[urls.size()]));
    }
    
    /**
     * Files are processed in order, and each adds its methods to the handler mapping. A failing
     * file throws before the handler init, so earlier files reach the mapping but nothing reaches
     * the messaging registry.
     */
    public static void init(URL... configFiles) throws InstallServiceBadConfigurationException {
        for (URL configFile : configFiles) {
            // read the configuration from the file, if possible
            ServiceConfigType serviceConfig = unmarshallConfigData(configFile);
            
            // process the configuration creating the service instance mapping
            processServiceConfig(serviceConfig);
        }
        
        // Must run after all files are processed: this is where service classes enter serviceMap
        // and message types reach the registry.
        JsonPassThroughServiceHandler.init();
    }
    
    /**
     * Registers the installService class with the service map used to build installservice
     * instances.
     * 
     * @param className The fully qualified name of the install service to register.
     */
    static void register(String className) throws InstallServiceBadConfigurationException {
        Class<? extends InstallService> classToReg;
        
        try {
            // asSubclass throws ClassCastException, not the configuration exception, when the
            // class does not implement InstallService.
            classToReg = Class.forName(className).asSubclass(InstallService.class);
        } catch (ClassNotFoundException cnfe) {
            throw new InstallServiceBadConfigurationException("Invalid service class: " + className, cnfe);
        }
        
        // Keyed by simple name, the prefix of each message type. Two classes sharing a simple name
        // overwrite each other, and the later one wins.
        serviceMap.put(classToReg.getSimpleName(),classToReg);
    }
    
    /**
     * Initializes an instance of the requested install service.
     * 
     * @param id The unique ID of the service requested
     * @return The install service that will perform the requested services.
     * @throws InstallServiceNotRegisteredException Thrown if there is no mapping in the service map.
     */
    static <T extends InstallService> T createServiceInstance(final String id) throws InstantiationException {
        // Unknown ids fail before any injector is built.
        if (!serviceMap.containsKey(id)) {
            throw new InstallServiceNotRegisteredException(id);
        }
        
        try {
            // A new injector per call gives every request a fresh service and dependencies.
            // Bindings in the interceptor module override those of the service module.
            Injector injector = Guice.createInjector(Modules.override(new AbstractModule() {
                protected void configure() {
                    bind(InstallService.class).to(serviceMap.get(id));
                }
            }).with(interceptorModule));

            return (T) injector.getInstance(InstallService.class);
        } catch (CreationException ce) {
            // Only the message is carried over; the CreationException is not attached as a cause.
            throw new InstantiationException(ce.getMessage());
        }
    }
    
    /**
     * Returns the class corresponding to the specified id/service
     * 
     * @param id The id of the service returning
     * @return The corresponding class, or null if id not mapped
     */
    static Class<? extends InstallService> getServiceClass(final String id) {
        // Returns null when the id is not registered.
        return serviceMap.get(id);
    }
    
    private static void processServiceConfig(ServiceConfigType serviceConfig) throws InstallServiceBadConfigurationException {
        for (ServiceContainerType container : serviceConfig.getServiceContainer()) {
            try {
                // The cast is unchecked, so a class that does not implement InstallService is not
                // rejected here.
                Class<? extends InstallService> containerClass = (Class<? extends InstallService>) Class.forName(container.getPackage() + "." + container.getClassName());
                
                for (ServiceType service : container.getService()) {
                    // Each handler class must declare a static register(Class, String[]). It is
                    // invoked with a null receiver and one method name per call.
                    try {
                        // invoke the handler's static register method for this service
                        Class.forName(service.getHandler()).getDeclaredMethod("register", Class.class, String[].class).invoke(null,
                               containerClass, 
                               new String[] {service.getMethodName()});
                    } catch (ClassNotFoundException cnfe) {
                        throw new InstallServiceBadConfigurationException("Invalid handler: " + service.getHandler(), cnfe); 
                    }
                }
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException ignored) {
                // Reflection failures point at a handler class, not at the config, so they are
                // wrapped as internal errors.
                throw new InstallServiceHandlerInternalException(ignored);
            } catch (ClassNotFoundException cnfe) {
                throw new InstallServiceBadConfigurationException("Invalid service container: " + container.getPackage() + "." + container.getClassName(), cnfe);
            }
        }
    }
    
    private static ServiceConfigType unmarshallConfigData(URL config) throws InstallServiceBadConfigurationException {
        try {
            // The context comes from the generated xml package, loaded through this class's
            // loader.
            JAXBContext context = JAXBContext.newInstance("com.mathworks.installservicehandler.xml", InstallServiceHandlerFactory.class.getClassLoader());
            
            SchemaFactory sf = SchemaFactory.newInstance(XMLConstants.W3C_XML_SCHEMA_NS_URI);
            // The schema is read from the classpath. With it set, a document that breaks the
            // schema fails unmarshalling with JAXBException.
            Schema schema = sf.newSchema(InstallServiceHandlerFactory.class.getClassLoader().getResource(SCHEMA_DEF_FILE));

            Unmarshaller unmarshaller = context.createUnmarshaller();
            unmarshaller.setSchema(schema);
            
            // The root is a JAXBElement wrapper, hence getValue.
            return ((JAXBElement<ServiceConfigType>) unmarshaller.unmarshal(config)).getValue();
        } catch (JAXBException | SAXException ex) {
            throw new InstallServiceBadConfigurationException("There was a problem parsing the configuration file: " + config, ex);
        }
    }
}
