/*
 * Stand-in for the web-service library's AccountFactoryImpl (com.mathworks.mlwebservices), which no
 * registry serves. Only the form of a typed activation key is checked here (groups of letters and
 * digits, joined by dashes), which lets the key be sent; the licence-service stand-in
 * (internal.mwaws.client.v5) refuses every key.
 */
package com.mathworks.mlwebservices;

public final class AccountFactoryImpl {

    private AccountFactoryImpl() {
    }

    public static boolean validateActivationKey(final String activationKey) {
        return activationKey != null && activationKey.trim().matches("[A-Za-z0-9]+(-[A-Za-z0-9]+)*");
    }
}
