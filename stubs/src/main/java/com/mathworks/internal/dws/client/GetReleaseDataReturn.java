/*
 * Stand-in for the generated download web-service client (com.mathworks.internal.dws.client), which
 * no registry serves.
 */
package com.mathworks.internal.dws.client;

public class GetReleaseDataReturn {
    private ReleaseData[] releaseData;
    private EntitledProduct[] entitledProducts;
    private MWMessage[] messages;

    public ReleaseData[] getReleaseData() {
        return releaseData;
    }

    public void setReleaseData(final ReleaseData[] releaseData) {
        this.releaseData = releaseData;
    }

    public EntitledProduct[] getEntitledProducts() {
        return entitledProducts;
    }

    public void setEntitledProducts(final EntitledProduct[] entitledProducts) {
        this.entitledProducts = entitledProducts;
    }

    public MWMessage[] getMessages() {
        return messages;
    }

    public void setMessages(final MWMessage[] messages) {
        this.messages = messages;
    }
}
