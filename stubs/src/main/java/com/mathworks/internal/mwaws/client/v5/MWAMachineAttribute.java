/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves. A machine attribute sent with activation calls; the callers only pass
 * arrays of it on.
 */
package com.mathworks.internal.mwaws.client.v5;

public class MWAMachineAttribute {
}
