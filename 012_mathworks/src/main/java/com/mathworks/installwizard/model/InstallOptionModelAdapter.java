package com.mathworks.installwizard.model;

import com.mathworks.wizard.model.DefaultedModel;
import com.mathworks.wizard.model.InstallOptionModel;

/**
 * The option's context (such as the folder of the symbolic links) as a folder model; its default
 * is the context the option had when the adapter was made.
 */
public final class InstallOptionModelAdapter implements DefaultedModel<String> {
    private final InstallOptionModel option;
    private final String defaultContext;

    public InstallOptionModelAdapter(final InstallOptionModel option) {
        this.option = option;
        this.defaultContext = option.getContext();
    }

    @Override
    public String getDefault() {
        return defaultContext;
    }

    @Override
    public String get() {
        return option.getContext();
    }

    @Override
    public void set(final String value) {
        option.setContext(value);
    }
}
