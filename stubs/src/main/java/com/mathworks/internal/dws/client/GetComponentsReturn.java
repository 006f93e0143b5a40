/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves.
 */
package com.mathworks.internal.dws.client;

public class GetComponentsReturn {
    private SoftwareComponentInfo[] components;
    private MWMessage[] messages;

    public SoftwareComponentInfo[] getComponents() {
        return components;
    }

    public void setComponents(final SoftwareComponentInfo[] components) {
        this.components = components;
    }

    public MWMessage[] getMessages() {
        return messages;
    }

    public void setMessages(final MWMessage[] messages) {
        this.messages = messages;
    }
}
