package com.mathworks.installservicehandler.context;

/**
 * An injectable session context that also holds the signed-in user's state.
 */
public interface InjectableContextWithLogin extends InjectableContext {
}
