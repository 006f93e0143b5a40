package com.mathworks.instutil.wizard;

import javax.swing.event.HyperlinkListener;

/**
 * Follows the links that are clicked in a text component.
 */
public interface HyperlinkHandler extends HyperlinkListener {
}
