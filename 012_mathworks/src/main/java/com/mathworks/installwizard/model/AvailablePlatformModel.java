/*
 * Holds one AvailablePlatform in the generic ModelImpl base, so it can serve as the wizard's
 * platform model.
 */
package com.mathworks.installwizard.model;

import com.mathworks.instutil.AvailablePlatform;
import com.mathworks.wizard.model.ModelImpl;
import com.mathworks.wizard.model.PlatformModel;

/**
 * The platform a download is for.
 */
final class AvailablePlatformModel extends ModelImpl<AvailablePlatform> implements PlatformModel<AvailablePlatform> {

    AvailablePlatformModel(final AvailablePlatform platform) {
        super(platform);
    }
}
