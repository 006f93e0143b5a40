package com.mathworks.installwizard.model;

import com.mathworks.install.InstallOption;
import com.mathworks.wizard.model.InstallOptionModel;

/**
 * The panels' view of an install option: changes go to the option itself.
 */
final class InstallOptionModelImpl implements InstallOptionModel {
    private final InstallOption option;

    InstallOptionModelImpl(final InstallOption option) {
        this.option = option;
    }

    @Override
    public boolean isSelected() {
        return option.isSelected();
    }

    @Override
    public void setSelected(final boolean selected) {
        option.setSelected(selected);
    }

    @Override
    public String getContext() {
        return option.getContext();
    }

    @Override
    public void setContext(final String context) {
        option.setContext(context);
    }
}
