package com.mathworks.installwizard.model;

import com.mathworks.install.InstallOption;
import com.mathworks.wizard.model.InstallOptionModel;

/**
 * The panels' view of one or more install options (the symbolic links of several programs share one
 * check box and folder): it reads the first, and changes go to each option itself.
 */
final class InstallOptionModelImpl implements InstallOptionModel {
    private final InstallOption[] options;

    InstallOptionModelImpl(final InstallOption... options) {
        this.options = options;
    }

    @Override
    public boolean isSelected() {
        return options[0].isSelected();
    }

    @Override
    public void setSelected(final boolean selected) {
        for (final InstallOption option : options) {
            option.setSelected(selected);
        }
    }

    @Override
    public String getContext() {
        return options[0].getContext();
    }

    @Override
    public void setContext(final String context) {
        for (final InstallOption option : options) {
            option.setContext(context);
        }
    }
}
