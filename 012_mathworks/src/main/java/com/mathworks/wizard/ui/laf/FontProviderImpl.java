/*
 * Derives a new font from the given one, using the value that the injected FontSizeStrategy
 * computes from that same font.
 */
package com.mathworks.wizard.ui.laf;

import com.google.inject.Inject;
import com.mathworks.instutil.wizard.FontSizeStrategy;

import java.awt.Font;

final class FontProviderImpl implements FontProvider {
    private final FontSizeStrategy size;

    @Inject
    FontProviderImpl(FontSizeStrategy size) {
        this.size = size;
    }

    public Font getFont(Font defaultFont) {
        return defaultFont.deriveFont(size.getSize(defaultFont));
    }
}
