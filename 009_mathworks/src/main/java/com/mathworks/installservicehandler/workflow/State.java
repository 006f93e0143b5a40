/*
 * A workflow step: its value, a skip flag that can change, and whether it is final.
 */
package com.mathworks.installservicehandler.workflow;

public interface State {
    public String getValue();

    public boolean getShouldSkip();

    public boolean getIsFinal();

    public void setShouldSkip(boolean shouldSkip);
}
