package com.mathworks.installservicehandler.context;

/**
 * The state of one session, kept by ServiceContextManager under its session id. An implementation
 * needs a public no-arg constructor, or one taking Module[] when it is registered with modules.
 */
public interface ServiceContext {
}
