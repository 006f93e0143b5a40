package com.mathworks.instutil.wizard;

import java.awt.Window;

import javax.swing.RootPaneContainer;

public interface EscapeHandler {

    /**
     * Makes the Escape key close the window, as its close box does.
     */
    void setUpEscapeKey(RootPaneContainer container, Window window);
}
