package com.mathworks.installagent.command;

import com.mathworks.mlwebservices.webserviceproxy.DWSRestClientProxy;

/**
 * Client of the runtime's download service.
 */
public class MCRDWSRestClientProxy extends DWSRestClientProxy {
}
