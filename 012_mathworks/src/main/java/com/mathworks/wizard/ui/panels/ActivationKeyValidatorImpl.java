/*
 * Validates activation keys by delegating to the static AccountFactoryImpl.validateActivationKey
 * check; keeps no state.
 */
package com.mathworks.wizard.ui.panels;

import com.mathworks.mlwebservices.AccountFactoryImpl;

public final class ActivationKeyValidatorImpl implements ActivationKeyValidator {

    public boolean isValidActivationKey(String activationKey) {
        return AccountFactoryImpl.validateActivationKey(activationKey);
    }

}
