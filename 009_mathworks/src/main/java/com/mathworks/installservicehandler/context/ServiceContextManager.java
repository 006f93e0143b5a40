/*
 * Keeps a process-wide map from generated session ids to ServiceContext instances. register builds
 * a context by reflection, stores it under a fresh id from ServiceContextSessionIdGenerator and
 * returns that id; callers then fetch it with getContext and drop it with removeContext.
 */
package com.mathworks.installservicehandler.context;

import com.google.inject.Module;
import com.mathworks.installservicehandler.exception.InstallServiceHandlerInternalException;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Map;

public class ServiceContextManager {
    /**
     * Shared by all callers; getContext returns null for an id never registered or already
     * removed.
     */
    private static final Map<String, ServiceContext> contextMap;
    static {
        contextMap = new HashMap<String, ServiceContext>();
    }

    private ServiceContextManager() {
        // don't allow instantiation
    }

    public static <C extends ServiceContext> String register (Class<C> clazz, Module... modules) {
        String sessionId = ServiceContextSessionIdGenerator.generateId();
        try {
            if (modules.length > 0) {
                // The cast passes the array as the single Module[] argument instead of spreading
                // it over the varargs; a public Module[] constructor is required.
                contextMap.put(sessionId, clazz.getConstructor(Module[].class).newInstance((Object)modules));
            } else {
                contextMap.put(sessionId, clazz.newInstance());
            }
        } catch (InstantiationException | IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            throw new InstallServiceHandlerInternalException(e);
        }
        return sessionId;
    }

    public static ServiceContext getContext(String sessionId) {
        return contextMap.get(sessionId);
    }

    public static void removeContext(String sessionId) {
        contextMap.remove(sessionId);
    }
}
