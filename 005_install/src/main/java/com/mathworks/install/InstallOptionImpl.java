/*
 * Mutable holder for one install option. Its type is fixed when it is built, while its context and
 * selection can be changed later through the setters.
 */
package com.mathworks.install;

/**
 * An install option of a given type, with its context (file extension, user name, link folder).
 */
public final class InstallOptionImpl implements InstallOption {
    private final InstallOptionType type;
    /**
     * Not final, and nothing checks for null, so a null context is kept as given.
     */
    private String context;
    private boolean selected;

    public InstallOptionImpl(final String context, final boolean selected, final InstallOptionType type) {
        this.context = context;
        this.selected = selected;
        this.type = type;
    }

    public String getContext() {
        return context;
    }

    public void setContext(final String context) {
        this.context = context;
    }

    public InstallOptionType getType() {
        return type;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(final boolean selected) {
        this.selected = selected;
    }
}
