package com.mathworks.installservicehandler;

import com.mathworks.installservicehandler.context.ServiceContext;
import com.mathworks.installservicehandler.context.ServiceContextManager;

import org.apache.commons.lang.StringEscapeUtils;

/**
 * A abstract service container that contains helper methods that can be used
 * by all service containers.
 */
public abstract class AbstractServiceContainer<T extends ServiceContext> implements InstallService {
    
    /**
     * Unchecked cast: T must match the context type stored for this session id, or a
     * ClassCastException surfaces where the caller uses the result.
     */
    protected T getContext(String sessionId) {
        return (T) ServiceContextManager.getContext(sessionId);
    }

    protected String escapeJavaScript(String input) {
        return StringEscapeUtils.escapeJava(input);
    }
}
