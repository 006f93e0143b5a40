package com.mathworks.install;

/**
 * A flag one command sets and another part reads later.
 */
public final class BooleanHolder {
    private volatile boolean value;

    public BooleanHolder(final boolean value) {
        this.value = value;
    }

    public boolean get() {
        return value;
    }

    public void set(final boolean value) {
        this.value = value;
    }
}
