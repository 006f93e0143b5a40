/*
 * Stand-in for the web-service library's ActivationKeyScrubber (com.mathworks.mlwebservices), which
 * no registry serves. The command step factories only take it in; no caller uses a member of it.
 */
package com.mathworks.mlwebservices;

public class ActivationKeyScrubber {
}
