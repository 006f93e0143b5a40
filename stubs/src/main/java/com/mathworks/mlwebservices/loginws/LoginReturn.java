/*
 * Stand-in for the generated login web-service client's LoginReturn
 * (com.mathworks.mlwebservices.loginws), which no registry serves. Result 0 is success.
 */
package com.mathworks.mlwebservices.loginws;

public class LoginReturn {
    private final String token;
    private final int result;
    private final ArrayOfMWMessage messages;

    public LoginReturn(final String token, final int result, final ArrayOfMWMessage messages) {
        this.token = token;
        this.result = result;
        this.messages = messages;
    }

    public String getToken() {
        return token;
    }

    public int getResult() {
        return result;
    }

    public ArrayOfMWMessage getMessages() {
        return messages;
    }
}
