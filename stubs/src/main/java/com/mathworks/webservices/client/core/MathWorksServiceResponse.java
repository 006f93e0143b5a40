/*
 * Stand-in for the web-service client library's MathWorksServiceResponse
 * (com.mathworks.webservices.client.core), which no registry serves: the answer of a REST service
 * call; the callers only pass it on.
 */
package com.mathworks.webservices.client.core;

public class MathWorksServiceResponse {
}
