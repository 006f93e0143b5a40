/*
 * Model that starts out holding its default and keeps that default fixed, so set changes only the
 * current value, never getDefault.
 */
package com.mathworks.wizard.model;

public class DefaultedModelImpl<T> extends ModelImpl<T> implements DefaultedModel<T> {

    private final T defaultValue;

    public DefaultedModelImpl(final T defaultValue) {
        super(defaultValue);
        this.defaultValue = defaultValue;
    }

    @Override
    public T getDefault() {
        return defaultValue;
    }
}
