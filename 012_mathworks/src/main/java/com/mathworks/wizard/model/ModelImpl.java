/*
 * Holds one value in a volatile field, so a set on one thread is seen by get on another; without a
 * constructor argument it starts null.
 */
package com.mathworks.wizard.model;

public class ModelImpl<T> implements Model<T> {

    private volatile T value;

    public ModelImpl() {
    }

    public ModelImpl(final T value) {
        this.value = value;
    }

    @Override
    public T get() {
        return value;
    }

    @Override
    public void set(final T value) {
        this.value = value;
    }
}
