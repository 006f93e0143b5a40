package com.mathworks.installservicehandler.context;

/**
 * A session context that is built with the Guice modules its services need.
 */
public interface InjectableContext extends ServiceContext {
}
