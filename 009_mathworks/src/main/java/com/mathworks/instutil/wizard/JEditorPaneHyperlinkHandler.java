package com.mathworks.instutil.wizard;

import com.google.inject.Inject;

import javax.swing.event.HyperlinkEvent;

/**
 * Opens a clicked link of an editor pane in the web browser.
 */
public class JEditorPaneHyperlinkHandler implements HyperlinkHandler {

    private final Desktop desktop;

    @Inject
    public JEditorPaneHyperlinkHandler(final Desktop desktop) {
        this.desktop = desktop;
    }

    public void hyperlinkUpdate(final HyperlinkEvent e) {
        if (e.getEventType() == HyperlinkEvent.EventType.ACTIVATED && e.getURL() != null) {
            desktop.browse(e.getURL());
        }
    }
}
