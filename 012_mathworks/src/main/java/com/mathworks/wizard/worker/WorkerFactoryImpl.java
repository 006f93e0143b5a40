/*
 * Supplies an injectable WorkerFactory that holds no state and adds no methods.
 */
package com.mathworks.wizard.worker;

import com.google.inject.Inject;

public final class WorkerFactoryImpl implements WorkerFactory {

    @Inject
    public WorkerFactoryImpl() {
    }
}
