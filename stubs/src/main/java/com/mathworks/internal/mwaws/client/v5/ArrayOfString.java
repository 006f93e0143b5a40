/*
 * Stand-in for the generated activation web-service client (com.mathworks.internal.mwaws.client.v5),
 * which no registry serves.
 */
package com.mathworks.internal.mwaws.client.v5;

public class ArrayOfString {
    private String[] item;

    public String[] getItem() {
        return item;
    }

    public void setItem(final String[] item) {
        this.item = item;
    }
}
