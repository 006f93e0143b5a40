package com.mathworks.install;

/**
 * The AbstractValidatedFik class implements the non-product-specific
 * functionality of the ValidatedFik interface.
 */
abstract class AbstractValidatedFik implements ValidatedFik {
    /**
     * {@inheritDoc}
     */
    @Override
    public abstract boolean isJITEnabledFik();

    /**
     * {@inheritDoc}
     */
    @Override
    public abstract boolean isTEUEnabledFik();
}
