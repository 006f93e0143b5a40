package com.mathworks.wizard.model;

/**
 * A model that remembers the value it started with, for a Reset button.
 */
public interface DefaultedModel<T> extends Model<T> {

    T getDefault();
}
