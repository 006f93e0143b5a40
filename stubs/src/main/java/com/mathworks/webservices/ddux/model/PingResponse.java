/*
 * Stand-in for the usage-data (DDUX) service client's PingResponse
 * (com.mathworks.webservices.ddux.model), which no registry serves.
 */
package com.mathworks.webservices.ddux.model;

import com.mathworks.webservices.client.core.MathWorksServiceResponse;

public class PingResponse extends MathWorksServiceResponse {
}
