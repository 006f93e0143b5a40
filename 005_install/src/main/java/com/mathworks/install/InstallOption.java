package com.mathworks.install;

/**
 * Interface to a product installation option.
 */
public interface InstallOption {
    /**
     * The context for this <code>InstallOption</code>.
     * @return an optional context String
     */
    public String getContext();

    /**
     * Replaces the optional context returned by getContext.
     */
    public void setContext(final String context);

    public InstallOptionType getType();

    /**
     * Query whether this <code>InstallOption</code> has been explicitly selected for installation.
     * @return true if explicitly selected
     */
    public boolean isSelected();

    /**
     * Set whether this <code>InstallOption</code> will be installed.
     * @param selected true to set this option for installation, false otherwise
     */
    public void setSelected(final boolean selected);
}
