package com.mathworks.wizard.model;

/**
 * A value shared between a panel and the workflow that reads the user's choice.
 */
public interface Model<T> {

    T get();

    void set(T value);
}
